/*
 * Catalogs input formats grouped by a numeric country code. Each constant pairs a number pattern
 * and a mask pattern with a region icon, a country icon and a keyboard layout resource.
 * forCountryCode turns every constant with a matching code into a RegNumEntries.PhoneCountry,
 * passing the given phone string along. Several constants share a code, so one code can yield
 * several formats.
 */
package ru.aldera.hivetaxidriverapp.address;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

public enum PhoneFormat {

	/**
	 * Arguments are: numeric code, number pattern, mask pattern, region icon, country icon,
	 * keyboard layout. Constants with the same code share the country icon. They also share the
	 * keyboard here, except in the 643 group, which uses two keyboards.
	 */
	AZ_0(31, "nn ll nnn", "##-UU-###", R.drawable.az_0, R.drawable.az, R.xml.en_all),
	AM_0(51, "nn aa nnn", "## UU ###", R.drawable.am_0, R.drawable.am, R.xml.am_kbd),
	AM_1(51, "nnn aa nn", "### UU ##", R.drawable.am_1, R.drawable.am, R.xml.am_kbd),
	BY_0(112, "n TlX nnnn", "# TUX ####", R.drawable.by_0, R.drawable.by, R.xml.en_all),
	BY_1(112, "nnnn ll nn", "#### UU-##", R.drawable.by_1, R.drawable.by, R.xml.en_all),
	GE_0(268, "ll nnn ll", "UU-###-UU", R.drawable.ge_0, R.drawable.ge, R.xml.en_all),
	GE_1(268, "lll nnn", "UUU-###", R.drawable.ge_1, R.drawable.ge, R.xml.en_all),
	KZ_0(398, "l nnn ll", "U ### UU", R.drawable.kz_0, R.drawable.kz, R.xml.en_all),
	KZ_1(398, "l nnn lll", "U ### UUU", R.drawable.kz_1, R.drawable.kz, R.xml.en_all),
	KZ_2(398, "nnn ll nn", "### UU ##", R.drawable.kz_2, R.drawable.kz, R.xml.en_all),
	KZ_3(398, "nnn lll nn", "### UUU ##", R.drawable.kz_3, R.drawable.kz, R.xml.en_all),
	KG_0(417, "nn nnn ll", "## ### UU", R.drawable.kg_0, R.drawable.kg, R.xml.en_all),
	KG_1(417, "nn nnn lll", "## ### UUU", R.drawable.kg_1, R.drawable.kg, R.xml.en_all),
	KG_2(417, "nnn ll", "### UU", R.drawable.kg_2, R.drawable.kg, R.xml.en_all),
	KG_3(417, "nnnn ll", "#### UU", R.drawable.kg_3, R.drawable.kg, R.xml.en_all),
	KG_4(417, "l nnnn l", "U #### U", R.drawable.kg_4, R.drawable.kg, R.xml.en_all),
	KG_5(417, "l nnnn ll", "U #### UU", R.drawable.kg_5, R.drawable.kg, R.xml.en_all),

	MD_0(498, "lll nnn", "UUU ###", R.drawable.md_0, R.drawable.md, R.xml.en_all),
	RUS_0(643, "r nnn rr nn", "U ### UU ##", R.drawable.rus_0, R.drawable.ru, R.xml.rus_kbd),
	RUS_1(643, "r nnn rr nnn", "U ### UU ###", R.drawable.rus_1, R.drawable.ru, R.xml.rus_kbd),
	RUS_2(643, "nn nn sss", "##-## UUU", R.drawable.rus_2, R.drawable.ru, R.xml.rus_full_kbd),
	RUS_3(643, "s nnnn ss", "U #### UU", R.drawable.rus_3, R.drawable.ru, R.xml.rus_full_kbd),
	TR_0(792, "nn l nnnn", "## U ####", R.drawable.tr_0, R.drawable.tr, R.xml.en_all),
	TR_1(792, "nn l nnnnn", "## U #####", R.drawable.tr_1, R.drawable.tr, R.xml.en_all),
	TR_2(792, "nn ll nnnn", "## UU ####", R.drawable.tr_2, R.drawable.tr, R.xml.en_all),
	TR_3(792, "nn lll nn", "## UUU ##", R.drawable.tr_3, R.drawable.tr, R.xml.en_all),
	TR_4(792, "nn lll nnn", "## UUU ###", R.drawable.tr_4, R.drawable.tr, R.xml.en_all),
	UA_0(804, "ll nnnn ll", "UU #### UU", R.drawable.ua_0, R.drawable.ua, R.xml.en_all),
	UA_1(804, "ll nnnn l", "UU #### U", R.drawable.ua_1, R.drawable.ua, R.xml.en_all),
	UA_2(804, "nnn nn ll", "### ## UU", R.drawable.ua_2, R.drawable.ua, R.xml.en_all),
	UZ_0(860, "nn nnn lll", "## ### UUU", R.drawable.uz_0, R.drawable.uz, R.xml.en_all),
	UZ_1(860, "nn l nnn ll", "## U ### UU", R.drawable.uz_1, R.drawable.uz, R.xml.en_all);
	
	/**
	 * Matched exactly by forCountryCode and also passed on to each PhoneCountry.
	 */
	private final int countryCode;
	private final String numberPattern;
	private final String maskPattern;
	/**
	 * Specific to each constant, while the country icon below is shared by all constants of one
	 * code.
	 */
	private final int regionIconRes;
	private final int countryIconRes;
	/**
	 * XML keyboard resource used to enter values in this format.
	 */
	private final int keyboardRes;
	
	PhoneFormat(int countryCode, String numberPattern, String maskPattern, int regionIconRes, int countryIconRes, int keyboardRes) {
		this.countryCode = countryCode;
		this.numberPattern = numberPattern;
		this.maskPattern = maskPattern;
		this.regionIconRes = regionIconRes;
		this.countryIconRes = countryIconRes;
		this.keyboardRes = keyboardRes;
	}
	
	/**
	 * Scans the constants in declaration order and returns one PhoneCountry per match. 398 yields
	 * four entries, KZ_0 to KZ_3 in that order; an unlisted code yields an empty list, never null.
	 */
	public static List<PhoneCountry> forCountryCode(int countryCode, String phone) {
		List<PhoneCountry> result = new ArrayList<>();
		for (PhoneFormat phoneFormat : values()) {
			if (phoneFormat.countryCode == countryCode) {
				// The PhoneCountry constructor takes the country icon before the region icon, the
				// reverse of this enum's constructor order, and takes the number pattern after
				// both icons.
				result.add(new PhoneCountry(
						phone,
						phoneFormat.maskPattern,
						phoneFormat.countryCode,
						phoneFormat.countryIconRes,
						phoneFormat.regionIconRes,
						phoneFormat.numberPattern,
						phoneFormat.keyboardRes
				));
			}
		}
		return result;
	}
}
