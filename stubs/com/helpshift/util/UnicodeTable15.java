package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable15: transliteration rows from UnicodeTable. */
class UnicodeTable15 extends UnicodeTable {
}
