/*
 * Static float conversions for height (cm and inches) and weight (lb and kg), each using one fixed
 * factor. The reverse conversion divides by the same factor, so a round trip returns the input up
 * to float rounding, and a null argument fails with a NullPointerException when it is unboxed.
 */
package com.yahoo.citizen.android.core.util;

import com.yahoo.citizen.common.BaseObject;

public class UnitConversionUtils extends BaseObject {

	/**
	 * Inches per centimetre; for example, 180 cm * 0.393701 ≈ 70.87 in.
	 */
	private static final float CM_TO_INCH = 0.393701f;
	/**
	 * Kilograms per pound; for example, 200 lb * 0.453592 ≈ 90.72 kg.
	 */
	private static final float LBS_TO_KG = 0.453592f;

	/********************************************************
	 * HEIGHT
	 ********************************************************/

	public static Float fromCentimetersToInches(Float cm) throws Exception {
		return cm * CM_TO_INCH;
	}
	public static Float fromInchesToCentimeters(Float inch) throws Exception {
		// Example: 70 / 0.393701 ≈ 177.8 cm.
		return inch / CM_TO_INCH;
	}

	/********************************************************
	 * WEIGHT
	 ********************************************************/

	public static Float fromPoundsToKilos(Float lbs) throws Exception {
		return lbs * LBS_TO_KG;
	}
	public static Float fromKilosToPounds(Float kg) throws Exception {
		// Example: 100 / 0.453592 ≈ 220.46 lb.
		return kg / LBS_TO_KG;
	}

}
