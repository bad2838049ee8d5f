package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable9: transliteration rows from UnicodeTable. */
class UnicodeTable9 extends UnicodeTable {
}
