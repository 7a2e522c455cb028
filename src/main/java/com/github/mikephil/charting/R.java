package com.github.mikephil.charting;

public final class R {
	public static final class color {
		public static final int colorful_1 = 0x7f0b0021;
		public static final int colorful_2 = 0x7f0b0022;
		public static final int colorful_3 = 0x7f0b0023;
		public static final int colorful_4 = 0x7f0b0024;
		public static final int colorful_5 = 0x7f0b0025;
		public static final int fresh_1 = 0x7f0b0042;
		public static final int fresh_2 = 0x7f0b0043;
		public static final int fresh_3 = 0x7f0b0044;
		public static final int fresh_4 = 0x7f0b0045;
		public static final int fresh_5 = 0x7f0b0046;
		public static final int greens_1 = 0x7f0b0048;
		public static final int greens_2 = 0x7f0b0049;
		public static final int greens_3 = 0x7f0b004a;
		public static final int greens_4 = 0x7f0b004b;
		public static final int greens_5 = 0x7f0b004c;
		public static final int joyful_1 = 0x7f0b004f;
		public static final int joyful_2 = 0x7f0b0050;
		public static final int joyful_3 = 0x7f0b0051;
		public static final int joyful_4 = 0x7f0b0052;
		public static final int joyful_5 = 0x7f0b0053;
		public static final int liberty_1 = 0x7f0b0054;
		public static final int liberty_2 = 0x7f0b0055;
		public static final int liberty_3 = 0x7f0b0056;
		public static final int liberty_4 = 0x7f0b0057;
		public static final int liberty_5 = 0x7f0b0058;
		public static final int mono_1 = 0x7f0b0065;
		public static final int mono_2 = 0x7f0b0066;
		public static final int mono_3 = 0x7f0b0067;
		public static final int mono_4 = 0x7f0b0068;
		public static final int mono_5 = 0x7f0b0069;
		public static final int pastel_1 = 0x7f0b006a;
		public static final int pastel_2 = 0x7f0b006b;
		public static final int pastel_3 = 0x7f0b006c;
		public static final int pastel_4 = 0x7f0b006d;
		public static final int pastel_5 = 0x7f0b006e;
		public static final int vordiplom_1 = 0x7f0b0090;
		public static final int vordiplom_2 = 0x7f0b0091;
		public static final int vordiplom_3 = 0x7f0b0092;
		public static final int vordiplom_4 = 0x7f0b0093;
		public static final int vordiplom_5 = 0x7f0b0094;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060007;
		public static final int activity_vertical_margin = 0x7f060010;
	}

	public static final class string {
		public static final int app_name = 0x7f050081;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f09003a;
	}
}
