/*
 * Maps single-letter card type and level codes to a drawable resource id, a level name and a label
 * string. Each method upper-cases its input first, so matching ignores case, and each returns a
 * fallback (-1 or an empty string) for an unmatched code. All inputs must be non-null, because
 * they are upper-cased before any check.
 */
package com.garsalio.enistation.util;

import com.garsalio.enistation.R;

public final class CardTypes {

	public static int getCardIcon(String cardType, String cardLevel) {
		
		// Stays -1 when cardType matches no branch. Type D always gets a drawable because its
		// level chain ends in a default; for example ("d", "x") gives img_card_fedelta_young.
		int resImg = -1;
		cardType = cardType.toUpperCase();
		cardLevel = cardLevel.toUpperCase();
		if (cardType.equals("P") || cardType.equals("Q"))
			resImg = R.drawable.img_card_prepaid;
		else if (cardType.equals("C"))
			resImg = R.drawable.img_card_fedelta;
		else if (cardType.equals("D")) {
			if (cardLevel.equals("S"))
				resImg = R.drawable.img_card_silver;
			else if (cardLevel.equals("P"))
				resImg = R.drawable.img_card_platinum;
			else if (cardLevel.equals("G"))
				resImg = R.drawable.img_card_gold;
			else
				resImg = R.drawable.img_card_fedelta_young;
		} else if (cardType.equals("G"))
			resImg = R.drawable.card_gialla;
		
		return resImg;
	}

	public static String getCardLevel(String s) {
		String level = "";
		s = s.toUpperCase();
		// Both M and N map to "young"; any other code returns an empty string.
		if (s.equals("S"))
			level = "silver";
		else if (s.equals("G"))
			level = "gold";
		else if (s.equals("P"))
			level = "platinum";
		else if (s.equals("M") || s.equals("N"))
			level = "young";
		
		return level;
	}

	public static String getCardLabel(String s) {
		String label = "";
		s = s.toUpperCase();
		if (s.equals("G"))
			label = "carta gialla";
		else if (s.equals("P"))
			label = "carta prepagata base";
		else if (s.equals("Q"))
			label = "carta prepagata nominativa";
		else if (s.equals("C"))
			label = "carta credito";
		else if (s.equals("D"))
			label = "carta solo loyalty";
		return label;
	}
}
