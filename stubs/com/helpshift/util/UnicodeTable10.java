package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable10: transliteration rows from UnicodeTable. */
class UnicodeTable10 extends UnicodeTable {
}
