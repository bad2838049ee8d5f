package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable12: transliteration rows from UnicodeTable. */
class UnicodeTable12 extends UnicodeTable {
}
