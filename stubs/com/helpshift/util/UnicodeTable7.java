package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable7: transliteration rows from UnicodeTable. */
class UnicodeTable7 extends UnicodeTable {
}
