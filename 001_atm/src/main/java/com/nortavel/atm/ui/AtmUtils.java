/*
 * Translates numeric currency codes into their three-letter alphabetic names for display in the
 * ATM user interface. A static initializer fills one lookup table when the class is first loaded,
 * and getCurrencyText only reads from it. No code here changes the table afterwards, so every call
 * after class loading sees the same fixed set of entries. A code without an entry is not an error:
 * it comes back as its decimal digits, so callers always get a non-null string to show.
 */
package com.nortavel.atm.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Additional routines used in ATM UI
 *
 */
public class AtmUtils {

	/**
	 * Keyed by numeric currency code, with the alphabetic name as the value. It is private and
	 * written only inside the static block below. That block runs once during class
	 * initialization, before any caller can reach getCurrencyText, so later unsynchronized reads
	 * from several threads see the completed map.
	 */
	private final static Map<Integer, String> currencyNames = new HashMap<Integer, String>();
	static {
		// Each put adds one code-to-name pair, and the entries run in alphabetical order of the
		// name rather than of the code. If the same number were put twice, the later put would
		// silently replace the earlier name. Before adding or correcting an entry, check that its
		// numeric key is not already used elsewhere in this list.
		currencyNames.put(784, "AED");
		currencyNames.put(971, "AFN");
		currencyNames.put(8, "ALL");
		currencyNames.put(51, "AMD");
		currencyNames.put(532, "ANG");
		currencyNames.put(973, "AOA");
		currencyNames.put(32, "ARS");
		currencyNames.put(36, "AUD");
		currencyNames.put(533, "AWG");
		currencyNames.put(944, "AZN");
		currencyNames.put(977, "BAM");
		currencyNames.put(52, "BBD");
		currencyNames.put(50, "BDT");
		currencyNames.put(975, "BGN");
		currencyNames.put(48, "BHD");
		currencyNames.put(108, "BIF");
		currencyNames.put(60, "BMD");
		currencyNames.put(96, "BND");
		currencyNames.put(68, "BOB");
		currencyNames.put(984, "BOV");
		currencyNames.put(986, "BRL");
		currencyNames.put(44, "BSD");
		currencyNames.put(64, "BTN");
		currencyNames.put(72, "BWP");
		currencyNames.put(974, "BYR");
		currencyNames.put(84, "BZD");
		currencyNames.put(124, "CAD");
		currencyNames.put(976, "CDF");
		currencyNames.put(947, "CHE");
		currencyNames.put(756, "CHF");
		currencyNames.put(948, "CHW");
		currencyNames.put(990, "CLF");
		currencyNames.put(152, "CLP");
		currencyNames.put(156, "CNY");
		currencyNames.put(170, "COP");
		currencyNames.put(970, "COU");
		currencyNames.put(188, "CRC");
		currencyNames.put(931, "CUC");
		currencyNames.put(192, "CUP");
		currencyNames.put(132, "CVE");
		currencyNames.put(203, "CZK");
		currencyNames.put(262, "DJF");
		currencyNames.put(208, "DKK");
		currencyNames.put(214, "DOP");
		currencyNames.put(12, "DZD");
		currencyNames.put(233, "EEK");
		currencyNames.put(818, "EGP");
		currencyNames.put(232, "ERN");
		currencyNames.put(230, "ETB");
		currencyNames.put(978, "EUR");
		currencyNames.put(242, "FJD");
		currencyNames.put(238, "FKP");
		currencyNames.put(826, "GBP");
		currencyNames.put(981, "GEL");
		currencyNames.put(936, "GHS");
		currencyNames.put(292, "GIP");
		currencyNames.put(270, "GMD");
		currencyNames.put(324, "GNF");
		currencyNames.put(320, "GTQ");
		currencyNames.put(328, "GYD");
		currencyNames.put(344, "HKD");
		currencyNames.put(340, "HNL");
		currencyNames.put(191, "HRK");
		currencyNames.put(332, "HTG");
		currencyNames.put(348, "HUF");
		currencyNames.put(360, "IDR");
		currencyNames.put(376, "ILS");
		currencyNames.put(356, "INR");
		currencyNames.put(368, "IQD");
		currencyNames.put(364, "IRR");
		currencyNames.put(352, "ISK");
		currencyNames.put(388, "JMD");
		currencyNames.put(400, "JOD");
		currencyNames.put(392, "JPY");
		currencyNames.put(404, "KES");
		currencyNames.put(417, "KGS");
		currencyNames.put(116, "KHR");
		currencyNames.put(174, "KMF");
		currencyNames.put(408, "KPW");
		currencyNames.put(410, "KRW");
		currencyNames.put(414, "KWD");
		currencyNames.put(136, "KYD");
		currencyNames.put(398, "KZT");
		currencyNames.put(418, "LAK");
		currencyNames.put(422, "LBP");
		currencyNames.put(144, "LKR");
		currencyNames.put(430, "LRD");
		currencyNames.put(426, "LSL");
		currencyNames.put(440, "LTL");
		currencyNames.put(428, "LVL");
		currencyNames.put(434, "LYD");
		currencyNames.put(504, "MAD");
		currencyNames.put(498, "MDL");
		currencyNames.put(969, "MGA");
		currencyNames.put(807, "MKD");
		currencyNames.put(104, "MMK");
		currencyNames.put(496, "MNT");
		currencyNames.put(446, "MOP");
		currencyNames.put(478, "MRO");
		currencyNames.put(480, "MUR");
		currencyNames.put(462, "MVR");
		currencyNames.put(454, "MWK");
		currencyNames.put(484, "MXN");
		currencyNames.put(979, "MXV");
		currencyNames.put(458, "MYR");
		currencyNames.put(943, "MZN");
		currencyNames.put(516, "NAD");
		currencyNames.put(566, "NGN");
		currencyNames.put(558, "NIO");
		currencyNames.put(578, "NOK");
		currencyNames.put(524, "NPR");
		currencyNames.put(554, "NZD");
		currencyNames.put(512, "OMR");
		currencyNames.put(590, "PAB");
		currencyNames.put(604, "PEN");
		currencyNames.put(598, "PGK");
		currencyNames.put(608, "PHP");
		currencyNames.put(586, "PKR");
		currencyNames.put(985, "PLN");
		currencyNames.put(600, "PYG");
		currencyNames.put(634, "QAR");
		currencyNames.put(946, "RON");
		currencyNames.put(941, "RSD");
		currencyNames.put(643, "RUB");
		currencyNames.put(646, "RWF");
		currencyNames.put(682, "SAR");
		currencyNames.put(90, "SBD");
		currencyNames.put(690, "SCR");
		currencyNames.put(938, "SDG");
		currencyNames.put(752, "SEK");
		currencyNames.put(702, "SGD");
		currencyNames.put(654, "SHP");
		currencyNames.put(694, "SLL");
		currencyNames.put(706, "SOS");
		currencyNames.put(968, "SRD");
		currencyNames.put(678, "STD");
		currencyNames.put(760, "SYP");
		currencyNames.put(748, "SZL");
		currencyNames.put(764, "THB");
		currencyNames.put(972, "TJS");
		currencyNames.put(934, "TMT");
		currencyNames.put(788, "TND");
		currencyNames.put(776, "TOP");
		currencyNames.put(949, "TRY");
		currencyNames.put(780, "TTD");
		currencyNames.put(901, "TWD");
		currencyNames.put(834, "TZS");
		currencyNames.put(980, "UAH");
		currencyNames.put(800, "UGX");
		currencyNames.put(840, "USD");
		currencyNames.put(997, "USN");
		currencyNames.put(998, "USS");
		currencyNames.put(858, "UYU");
		currencyNames.put(860, "UZS");
		currencyNames.put(937, "VEF");
		currencyNames.put(704, "VND");
		currencyNames.put(548, "VUV");
		currencyNames.put(882, "WST");
		currencyNames.put(950, "XAF");
		currencyNames.put(961, "XAG");
		currencyNames.put(959, "XAU");
		currencyNames.put(955, "XBA");
		currencyNames.put(956, "XBB");
		currencyNames.put(957, "XBC");
		currencyNames.put(958, "XBD");
		currencyNames.put(951, "XCD");
		currencyNames.put(960, "XDR");
		currencyNames.put(952, "XOF");
		currencyNames.put(964, "XPD");
		currencyNames.put(953, "XPF");
		currencyNames.put(962, "XPT");
		currencyNames.put(963, "XTS");
		currencyNames.put(999, "XXX");
		currencyNames.put(886, "YER");
		currencyNames.put(710, "ZAR");
		currencyNames.put(894, "ZMK");
		currencyNames.put(932, "ZWL");
	}

	/**
	 * Return currency text representation for given code
	 * 
	 * @param code code
	 * @return text representation or the numeric code as text if unknown
	 */
	public static String getCurrencyText(int code)
	{
		// The containsKey check chooses between the stored name and the code written in decimal by
		// String.valueOf. For example, 978 yields "EUR", while 1000 has no entry and yields
		// "1000", and a negative code such as -1 yields "-1". No null value is ever stored, so the
		// result is never null.
		return currencyNames.containsKey(code) ? currencyNames.get(code) : String.valueOf(code);
	}
}
