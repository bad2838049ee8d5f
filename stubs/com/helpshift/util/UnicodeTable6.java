package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable6: transliteration rows from UnicodeTable. */
class UnicodeTable6 extends UnicodeTable {
}
