package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable14: transliteration rows from UnicodeTable. */
class UnicodeTable14 extends UnicodeTable {
}
