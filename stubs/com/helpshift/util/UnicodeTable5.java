package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable5: transliteration rows from UnicodeTable. */
class UnicodeTable5 extends UnicodeTable {
}
