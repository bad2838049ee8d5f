package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable2: transliteration rows from UnicodeTable. */
class UnicodeTable2 extends UnicodeTable {
}
