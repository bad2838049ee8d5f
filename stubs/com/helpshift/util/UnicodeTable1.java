package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable1: transliteration rows from UnicodeTable. */
class UnicodeTable1 extends UnicodeTable {
}
