/*
 * Holds the fixed tables for reading styled attributes: each int[] lists attribute resource ids,
 * and each int constant is a position inside one of those arrays. An array has the shape Android's
 * obtainStyledAttributes takes as its attrs argument. The returned TypedArray keeps that same
 * order, so an index constant reads the value of the id stored at that position. Nothing here
 * changes at run time. Index constants and arrays are paired only by the position numbers, so an
 * id moved within an array has to be matched by a change to the index that reads it.
 */
package com.google.android.material;

/**
 * A final class with only static members, so it is never instantiated and is used through its
 * fields alone. Each int field is a static final set from a constant expression, so javac copies
 * its value into any class that refers to it. A caller compiled against an older value keeps that
 * older number until it is rebuilt. The int[] fields are references and are not copied into
 * callers that way.
 */
public final class R$styleable {
	// Attribute indices within the styleable arrays below.
	public static final int A0 = 12;
	/**
	 * Many index constants share a value, for example A3, C6, E2 and H1 are each 1. Each one
	 * counts positions within its own array, so two equal indexes do not name the same attribute.
	 * An index is valid only for the array it was made for and only while it is below that array's
	 * length: 37 needs an array of at least 38 entries.
	 */
	public static final int A1 = 37;
	public static final int A3 = 1;
	public static final int A7 = 51;
	public static final int B0 = 13;
	public static final int B1 = 39;
	public static final int B3 = 2;
	/**
	 * Index 0 selects an array's first entry. For one-element arrays such as b, c, L0 or Z1, 0 is
	 * the only index in range. Any larger index would fall outside the TypedArray built from them.
	 */
	public static final int B6 = 0;
	public static final int B7 = 52;
	public static final int C0 = 14;
	public static final int C1 = 40;
	public static final int C3 = 3;
	public static final int C6 = 1;
	public static final int C7 = 53;
	public static final int D0 = 15;
	public static final int D1 = 41;
	public static final int D2 = 0;
	public static final int D3 = 4;
	public static final int D6 = 2;
	public static final int D7 = 54;
	public static final int E0 = 16;
	public static final int E2 = 1;
	public static final int E3 = 5;
	public static final int E6 = 3;
	public static final int E7 = 55;
	public static final int F0 = 17;
	public static final int F3 = 6;
	public static final int F6 = 4;
	public static final int F7 = 56;
	public static final int G = 0;
	public static final int G0 = 18;
	public static final int G3 = 7;
	public static final int G6 = 5;
	public static final int G7 = 57;
	public static final int H = 1;
	public static final int H0 = 19;
	public static final int H1 = 0;
	public static final int H3 = 8;
	public static final int H6 = 6;
	public static final int H7 = 58;
	public static final int I = 2;
	public static final int I0 = 20;
	public static final int I1 = 1;
	public static final int I3 = 9;
	public static final int I6 = 7;
	public static final int I7 = 59;
	public static final int J = 3;
	public static final int J0 = 21;
	public static final int J2 = 0;
	public static final int J5 = 0;
	public static final int J6 = 8;
	/**
	 * J7 is 62 while I7 is 59, so the values in this run do not rise by one per name. Each index
	 * has to be taken as written rather than worked out by counting neighbouring names.
	 */
	public static final int J7 = 62;
	public static final int K = 4;
	public static final int K0 = 23;
	public static final int K1 = 0;
	public static final int K2 = 1;
	public static final int K5 = 1;
	public static final int K6 = 9;
	public static final int K7 = 63;
	public static final int L = 5;
	public static final int L1 = 1;
	public static final int L2 = 2;
	public static final int L3 = 0;
	public static final int L5 = 2;
	public static final int L6 = 10;
	public static final int L7 = 64;
	public static final int M = 6;
	public static final int M1 = 2;
	public static final int M2 = 3;
	public static final int M3 = 1;
	public static final int M4 = 0;
	public static final int M5 = 3;
	public static final int M6 = 11;
	public static final int M7 = 65;
	public static final int N = 7;
	public static final int N2 = 4;
	public static final int N3 = 2;
	public static final int N5 = 4;
	public static final int N6 = 12;
	public static final int N7 = 66;
	public static final int O = 8;
	public static final int O2 = 5;
	public static final int O3 = 3;
	public static final int O5 = 5;
	public static final int O6 = 13;
	public static final int O7 = 67;
	public static final int P = 9;
	public static final int P3 = 4;
	public static final int P5 = 6;
	public static final int P6 = 14;
	public static final int P7 = 68;
	public static final int Q = 10;
	public static final int Q0 = 0;
	public static final int Q2 = 0;
	public static final int Q3 = 6;
	public static final int Q5 = 7;
	public static final int Q6 = 15;
	public static final int Q7 = 69;
	public static final int R = 11;
	public static final int R0 = 1;
	public static final int R2 = 1;
	public static final int R3 = 7;
	public static final int R5 = 8;
	public static final int R6 = 16;
	public static final int R7 = 70;
	public static final int S = 12;
	public static final int S0 = 3;
	public static final int S2 = 2;
	public static final int S3 = 8;
	public static final int S4 = 0;
	public static final int S5 = 9;
	public static final int S6 = 17;
	public static final int S7 = 71;
	public static final int T = 13;
	public static final int T0 = 4;
	public static final int T2 = 3;
	public static final int T3 = 9;
	public static final int T5 = 10;
	public static final int T6 = 18;
	public static final int U = 14;
	public static final int U0 = 5;
	public static final int U2 = 4;
	public static final int U3 = 10;
	public static final int U5 = 11;
	public static final int U6 = 19;
	/**
	 * U7, V7 and W7 start again at 0, 1 and 2, while A7 through S7 run from 51 up to 71. The
	 * fields are ordered by name, not by array, so neighbouring fields can index unrelated arrays.
	 * A value of 71 needs an array of at least 72 entries, which only the longest arrays here,
	 * such as E or R1, have.
	 */
	public static final int U7 = 0;
	public static final int V = 15;
	public static final int V0 = 6;
	public static final int V2 = 5;
	public static final int V5 = 12;
	public static final int V6 = 20;
	public static final int V7 = 1;
	public static final int W = 16;
	public static final int W0 = 7;
	public static final int W2 = 6;
	public static final int W4 = 0;
	public static final int W5 = 13;
	public static final int W6 = 21;
	public static final int W7 = 2;
	public static final int X = 17;
	public static final int X0 = 8;
	public static final int X2 = 7;
	public static final int X4 = 1;
	public static final int X5 = 14;
	public static final int X6 = 22;
	public static final int Y = 18;
	public static final int Y0 = 9;
	public static final int Y2 = 8;
	public static final int Y3 = 0;
	public static final int Y4 = 2;
	public static final int Y5 = 15;
	public static final int Y6 = 23;
	public static final int Z = 19;
	public static final int Z0 = 10;
	public static final int Z2 = 9;
	public static final int Z3 = 1;
	public static final int Z4 = 3;
	public static final int Z5 = 16;
	public static final int Z6 = 24;
	public static final int a0 = 20;
	public static final int a1 = 11;
	public static final int a3 = 10;
	public static final int a5 = 4;
	public static final int a6 = 17;
	public static final int a7 = 25;
	public static final int b0 = 21;
	public static final int b1 = 12;
	public static final int b3 = 11;
	public static final int b4 = 0;
	public static final int b5 = 5;
	public static final int b6 = 18;
	public static final int b7 = 26;
	public static final int c1 = 13;
	public static final int c2 = 0;
	public static final int c3 = 12;
	public static final int c4 = 1;
	public static final int c5 = 6;
	public static final int c6 = 19;
	public static final int c7 = 27;
	public static final int d0 = 1;
	public static final int d1 = 14;
	public static final int d2 = 1;
	public static final int d3 = 13;
	public static final int d5 = 7;
	public static final int d6 = 20;
	public static final int d7 = 28;
	public static final int e0 = 2;
	public static final int e1 = 15;
	public static final int e3 = 14;
	public static final int e5 = 8;
	public static final int e6 = 21;
	public static final int e7 = 29;
	public static final int f0 = 3;
	public static final int f1 = 16;
	public static final int f3 = 15;
	public static final int f4 = 0;
	public static final int f5 = 9;
	public static final int f6 = 22;
	public static final int f7 = 30;
	public static final int g0 = 4;
	public static final int g1 = 17;
	public static final int g2 = 0;
	public static final int g3 = 16;
	public static final int g4 = 1;
	public static final int g6 = 23;
	public static final int g7 = 31;
	public static final int h0 = 5;
	public static final int h1 = 18;
	public static final int h3 = 19;
	public static final int h4 = 2;
	public static final int h6 = 24;
	public static final int h7 = 32;
	public static final int i0 = 6;
	public static final int i1 = 19;
	public static final int i3 = 20;
	public static final int i5 = 2;
	public static final int i6 = 25;
	public static final int i7 = 33;
	public static final int j0 = 7;
	public static final int j1 = 20;
	public static final int j3 = 21;
	public static final int j4 = 0;
	public static final int j5 = 3;
	public static final int j6 = 26;
	public static final int j7 = 34;
	public static final int k0 = 8;
	public static final int k1 = 21;
	public static final int k4 = 1;
	public static final int k5 = 4;
	public static final int k7 = 35;
	/**
	 * The single-letter lowercase names form short runs (l through t are 0 to 8, w through y are 0
	 * to 2). Their small ranges fit arrays with only a few entries, though any index must still
	 * stay below its own array's length.
	 */
	public static final int l = 0;
	public static final int l1 = 22;
	public static final int l2 = 0;
	public static final int l3 = 0;
	public static final int l4 = 2;
	public static final int l5 = 5;
	public static final int l6 = 0;
	public static final int l7 = 36;
	public static final int m = 1;
	public static final int m1 = 23;
	public static final int m2 = 1;
	public static final int m3 = 1;
	public static final int m5 = 6;
	public static final int m6 = 1;
	public static final int m7 = 37;
	public static final int n = 2;
	public static final int n1 = 24;
	public static final int n2 = 2;
	public static final int n3 = 2;
	public static final int n6 = 2;
	public static final int n7 = 38;
	public static final int o = 3;
	public static final int o0 = 0;
	public static final int o1 = 25;
	public static final int o3 = 3;
	public static final int o4 = 0;
	public static final int o6 = 3;
	public static final int o7 = 39;
	public static final int p = 4;
	public static final int p0 = 1;
	public static final int p1 = 26;
	public static final int p4 = 1;
	public static final int p6 = 4;
	public static final int p7 = 40;
	public static final int q = 5;
	public static final int q0 = 2;
	public static final int q1 = 27;
	public static final int q3 = 1;
	public static final int q4 = 2;
	public static final int q5 = 0;
	public static final int q6 = 5;
	public static final int q7 = 41;
	public static final int r = 6;
	public static final int r0 = 3;
	public static final int r1 = 28;
	public static final int r3 = 2;
	public static final int r4 = 3;
	public static final int r5 = 1;
	public static final int r6 = 6;
	public static final int r7 = 42;
	public static final int s = 7;
	public static final int s0 = 4;
	public static final int s1 = 29;
	public static final int s3 = 3;
	public static final int s4 = 4;
	public static final int s5 = 2;
	public static final int s6 = 7;
	public static final int s7 = 43;
	public static final int t = 8;
	public static final int t0 = 5;
	public static final int t1 = 30;
	public static final int t3 = 4;
	public static final int t5 = 3;
	public static final int t6 = 8;
	public static final int t7 = 44;
	public static final int u0 = 6;
	public static final int u1 = 31;
	public static final int u3 = 6;
	public static final int u5 = 4;
	public static final int u6 = 9;
	public static final int u7 = 45;
	public static final int v0 = 7;
	public static final int v1 = 32;
	public static final int v3 = 7;
	public static final int v5 = 5;
	public static final int v6 = 10;
	public static final int v7 = 46;
	public static final int w = 0;
	public static final int w0 = 8;
	public static final int w1 = 33;
	public static final int w3 = 8;
	public static final int w5 = 6;
	public static final int w6 = 12;
	public static final int w7 = 47;
	public static final int x = 1;
	public static final int x0 = 9;
	public static final int x1 = 34;
	public static final int x3 = 9;
	public static final int x5 = 7;
	public static final int x6 = 14;
	public static final int x7 = 48;
	public static final int y = 2;
	public static final int y0 = 10;
	public static final int y1 = 35;
	public static final int y5 = 8;
	public static final int y7 = 49;
	public static final int z0 = 11;
	public static final int z1 = 36;
	public static final int z3 = 0;
	public static final int z5 = 9;
	public static final int z6 = 0;
	/**
	 * z7 is 50, which closes the lowercase run a7 = 25 through z7 = 50. The uppercase A7 = 51
	 * carries the same climb on, up to S7 = 71.
	 */
	public static final int z7 = 50;

	// Attribute resource ids of each styleable.
	public static final int[] a = new int[] {
			2130968655, 2130968662, 2130968663, 2130968928, 2130968929,
			2130968930, 2130968931, 2130968932, 2130968933, 2130968973, 2130968994,
			2130968995, 2130969026, 2130969153, 2130969161, 2130969169, 2130969170,
			2130969174, 2130969194, 2130969216, 2130969345, 2130969482, 2130969538,
			2130969547, 2130969548, 2130970008, 2130970012, 2130970150, 2130970164 };
	/**
	 * A single entry, so only index 0 is usable. The same id also opens B2, W1 and F4, each at
	 * index 0. It gets a different index wherever it sits further in.
	 */
	public static final int[] b = new int[] { 16842931 };
	/**
	 * One entry. The same id also sits at index 0 of N0, so one index happens to match in both
	 * arrays.
	 */
	public static final int[] c = new int[] { 16843071 };
	/**
	 * Has length 0, so no index constant, not even 0, is in range for a TypedArray built from it.
	 * The same holds for z.
	 */
	public static final int[] d = new int[] { };
	/**
	 * Six ids, four of which also appear in a, but at different positions. For example, 2130969153
	 * is index 13 in a and index 3 here, and 2130970164 is index 28 in a and index 5 here. An
	 * index into a cannot be reused to read e.
	 */
	public static final int[] e = new int[] {
			2130968655, 2130968662, 2130968828, 2130969153, 2130970012, 2130970164 };
	/**
	 * Two entries, so valid indexes are 0 and 1.
	 */
	public static final int[] f = new int[] {
			2130969054, 2130969200 };
	/**
	 * Eight entries, so indexes run from 0 to 7. The one smaller id comes first and the larger ids
	 * follow, keeping the array in ascending order; obtainStyledAttributes requires attrs sorted
	 * ascending.
	 */
	public static final int[] g = new int[] {
			16842994, 2130968731, 2130968734,
			2130969333, 2130969334, 2130969478, 2130969630, 2130969650 };
	/**
	 * Six ids in ascending order, identical in content and order to C5. An index into one
	 * therefore reads the same attribute in the other. Editing only one of the two would break
	 * that match.
	 */
	public static final int[] h = new int[] {
			16843036, 16843156, 16843157, 16843158, 16843532,
			16843533 };
	/**
	 * Two entries. 16843161 is index 1 here but index 0 in j and in D5, so the right index depends
	 * on which array was passed in.
	 */
	public static final int[] i = new int[] { 16842960, 16843161 };
	public static final int[] j = new int[] {
			16843161,
			16843849, 16843850, 16843851 };
	/**
	 * Nine entries (indexes 0 to 8). Three smaller ids lead, then six larger ones. 2130969026 sits
	 * at index 3 here, against index 12 in a.
	 */
	public static final int[] k = new int[] {
			16842964, 16843919, 16844096, 2130969026, 2130969055, 2130969322,
			2130969323, 2130969324, 2130969997 };
	public static final int[] u = new int[] {
			2130969988, 2130969989, 2130969993, 2130969994 };
	public static final int[] v = new int[] {
			2130969318, 2130969319, 2130969320 };
	/**
	 * Empty, like d. A TypedArray built from it has no readable positions.
	 */
	public static final int[] z = new int[] { };
	public static final int[] A = new int[] {
			16843033, 2130969977, 2130970147,
			2130970148 };
	public static final int[] B = new int[] {
											16843074, 2130970140, 2130970141, 2130970142 };
	/**
	 * Seven entries. Its first id, 16842804, is also at index 0 in D, P0, T4, U4, i4, T7 and Y7,
	 * so index 0 reads that same attribute across all of them.
	 */
	public static final int[] C = new int[] {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
	/**
	 * Twenty-two entries, so valid indexes run from 0 to 21. After the leading 16842804, the ids
	 * rise in ascending order through to 2130970114 at index 21.
	 */
	public static final int[] D = new int[] {
			16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130969007,
			2130969008, 2130969009, 2130969010, 2130969012, 2130969013, 2130969014, 2130969015,
			2130969030, 2130969091, 2130969127, 2130969136, 2130969243, 2130969326, 2130970059,
			2130970114 };

	/**
	 * Over a hundred entries. Two smaller ids sit at indexes 0 and 1, and the larger ids start at
	 * index 2. Index constants above 100 are not possible in this class, and its largest value is
	 * 71, so the later entries of an array this long are not reachable through any constant here.
	 */
	public static final int[] E = new int[] {
			16842839, 16842926, 2130968578, 2130968579, 2130968580,
			2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
			2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595,
			2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
			2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
			2130968610, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968646,
			2130968703, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736,
			2130968737, 2130968774, 2130968785, 2130968841, 2130968842, 2130968843, 2130968845,
			2130968846, 2130968847, 2130968848, 2130968873, 2130968875, 2130968897, 2130968943,
			2130968991, 2130968992, 2130968993, 2130968997, 2130969002, 2130969019, 2130969020,
			2130969023, 2130969024, 2130969025, 2130969169, 2130969187, 2130969329, 2130969330,
			2130969331, 2130969332, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
			2130969340, 2130969341, 2130969342, 2130969343, 2130969509, 2130969510, 2130969511,
			2130969537, 2130969539, 2130969555, 2130969557, 2130969558, 2130969559, 2130969601,
			2130969604, 2130969605, 2130969606, 2130969962, 2130969963, 2130970023, 2130970082,
			2130970084, 2130970085, 2130970086, 2130970088, 2130970089, 2130970090, 2130970091,
			2130970102, 2130970103, 2130970167, 2130970168, 2130970171, 2130970172, 2130970221,
			2130970242, 2130970243, 2130970244, 2130970245, 2130970246, 2130970247, 2130970248,
			2130970249, 2130970250, 2130970251 };
	/**
	 * Twenty-two entries, all in ascending order, from 2130968656 at index 0 to 2130970220 at
	 * index 21.
	 */
	public static final int[] F = new int[] {
			2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672,
			2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679,
			2130968680, 2130969171, 2130969172, 2130969410, 2130969489, 2130969491, 2130970219,
			2130970220 };

	public static final int[] c0 = new int[] {
			16843065, 2130969158, 2130969195, 2130969422, 2130969623,
			2130969625, 2130970181, 2130970184, 2130970189 };

	/**
	 * Seventeen entries. 2130969026 is at index 2 here, while in k it is at 3 and in a it is at
	 * 12. An attribute's index depends on how many smaller ids precede it in that array.
	 */
	public static final int[] l0 = new int[] {
			2130968619, 2130968664,
			2130969026, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
			2130969079, 2130969162, 2130969418, 2130969481, 2130969502, 2130969504, 2130969505,
			2130969569 };

	public static final int[] m0 = new int[] {
			16843072,
			2130968918, 2130969210 };

	/**
	 * Twenty-four entries. Its first five ids match h5 position for position, so indexes 0 to 4
	 * read the same attributes in both. From index 5 on they part: 2130968690 here against
	 * 2130968946 in h5. The seven ids of t2 sit here at indexes 14 to 20.
	 */
	public static final int[] n0 = new int[] {
			16843039, 16843040, 16843840, 2130968664, 2130968689,
			2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697,
			2130968698, 2130969147, 2130969352, 2130969353, 2130969354, 2130969502, 2130969504,
			2130969505, 2130969508, 2130969610, 2130969618, 2130969622 };

	public static final int[] L0 = new int[] {
			2130968624 };

	public static final int[] M0 = new int[] {
			2130969554, 2130969621 };

	/**
	 * Thirteen entries. It holds five of g5's seven ids at different positions: 2130968937 is
	 * index 10 here but index 3 in g5, because N0 has eight ids before it while g5 has only three.
	 */
	public static final int[] N0 = new int[] {
			16843071, 16843072, 2130968751, 2130968752,
			2130968753, 2130968755, 2130968756, 2130968757, 2130968934, 2130968935,
			2130968937, 2130968938, 2130968940 };

	public static final int[] O0 = new int[] {
			16843016, 2130968771, 2130968772, 2130968773 };

	/**
	 * Forty-two entries, indexes 0 to 41. 16843237 is at index 6 here, but in J3 the same id is
	 * index 0, so indexes for the two arrays are not interchangeable.
	 */
	public static final int[] P0 = new int[] {
			16842804, 16842901,
			16842904, 16842923, 16843039, 16843087, 16843237, 2130968777, 2130968778,
			2130968782, 2130968783, 2130968786, 2130968787, 2130968788, 2130968790,
			2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796,
			2130968801, 2130968802, 2130968803, 2130968805, 2130968821, 2130968822,
			2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130969042,
			2130969159, 2130969175, 2130969179, 2130969577, 2130969610,
			2130969618, 2130969627, 2130970104, 2130970119 };

	public static final int[] E1 = new int[] {
			2130968776, 2130968797, 2130968798, 2130968799, 2130969607, 2130969651,
			2130969652 };

	public static final int[] F1 = new int[] {
			2130969196, 2130969198, 2130969199 };

	public static final int[] G1 = new int[] {
			2130968817, 2130968820 };

	public static final int[] J1 = new int[] {
			2130968818, 2130969390, 2130969608 };

	public static final int[] N1 = new int[] {
			  2130968832, 2130968833, 2130968834, 2130968941, 2130969057, 2130969058,
			2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969072, 2130969138,
			2130969413, 2130969590, 2130969592, 2130969998, 2130970150, 2130970152, 2130970153, 2130970160,
			2130970163, 2130970166 };


	public static final int[] O1 = new int[] {
			2130969256, 2130969257 };

	public static final int[] P1 = new int[] {
											16843173, 16843551, 16844359, 2130968625, 2130969239 };
	public static final int[] Q1 = new int[] {
			16843015, 2130968728, 2130968738, 2130968739 };

	/**
	 * A long array whose later part shares a run of ids with S1, U1 and z2. The ids match but the
	 * offsets do not: 2130969258 is index 55 here and index 16 in z2, since R1 has 39 more ids
	 * before it.
	 */
	public static final int[] R1 = new int[] {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
			16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
			16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
			16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968684, 2130968685,
			2130968686, 2130968770, 2130968923, 2130968924, 2130969006, 2130969107, 2130969108,
			2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
			2130969116, 2130969117, 2130969118, 2130969119, 2130969121, 2130969122, 2130969123,
			2130969124, 2130969125, 2130969149, 2130969258, 2130969259, 2130969260, 2130969261,
			2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
			2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
			2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
			2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
			2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
			2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
			2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
			2130969312, 2130969313, 2130969316, 2130969321, 2130969472, 2130969473, 2130969517,
			2130969525, 2130969535, 2130969549, 2130969550, 2130969551, 2130970192, 2130970194,
			2130970196, 2130970232 };

	public static final int[] S1 = new int[] {
			16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
			16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
			16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091,
			16844092, 2130968684, 2130968685, 2130968686, 2130968770, 2130968809, 2130968810,
			2130968811, 2130968812, 2130968813, 2130968920, 2130968923, 2130968924, 2130969107,
			2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
			2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969121, 2130969122,
			2130969123, 2130969124, 2130969125, 2130969149, 2130969250, 2130969258, 2130969259,
			2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
			2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
			2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
			2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
			2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
			2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
			2130969302, 2130969303, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
			2130969310, 2130969311, 2130969312, 2130969313, 2130969316, 2130969317, 2130969321 };

	public static final int[] T1 = new int[] {
			2130968926, 2130969530 };

	public static final int[] U1 = new int[] {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
			16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189,
			16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
			16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630,
			2130968633, 2130968684, 2130968685, 2130968686, 2130968770, 2130968919, 2130968923,
			2130968924, 2130968990, 2130969006, 2130969107, 2130969108, 2130969109, 2130969110,
			2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
			2130969118, 2130969119, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
			2130969149, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
			2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
			2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278,
			2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
			2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
			2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
			2130969300, 2130969301, 2130969302, 2130969303, 2130969305, 2130969306, 2130969307,
			2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969316,
			2130969321, 2130969472, 2130969473, 2130969517,
			2130969525, 2130969535, 2130969551, 2130970194, 2130970196 };

	public static final int[] V1 = new int[] {
			2130969238, 2130969996 };

	public static final int[] W1 = new int[] {
			16842931, 2130969253, 2130969254, 2130969255,
			2130969304, 2130969314, 2130969315 };

	public static final int[] X1 = new int[] {
			2130968644, 2130968967, 2130968968,
			2130968969, 2130968970, 2130968971, 2130968972, 2130968974, 2130968975, 2130968976,
			2130969420 };

	public static final int[] Y1 = new int[] {
			2130968641, 2130968642, 2130968681, 2130968840, 2130969011, 2130969146,
			2130969961, 2130970125 };

	/**
	 * A single entry, 2130969026. The same id is index 0 here, 1 in a2, 2 in l0, 3 in k, 8 in F4
	 * and 12 in a.
	 */
	public static final int[] Z1 = new int[] {
			2130969026 };

	/**
	 * Seven entries. 2130969026 falls at index 1 here because only 2130968831 is smaller.
	 */
	public static final int[] a2 = new int[] {
			2130968831, 2130969026,
			2130969065, 2130969066, 2130969159, 2130969627, 2130969640 };

	public static final int[] b2 = new int[] {
			2130968687, 2130968688 };

	public static final int[] e2 = new int[] {
			16842766, 2130968664, 2130968665, 2130968702,
			2130969026, 2130969042, 2130969080, 2130969081, 2130969159, 2130969173, 2130969412,
			2130969544, 2130969577, 2130969610, 2130969618, 2130969627, 2130970212 };


	public static final int[] f2 = new int[] {
			2130968687 };

	public static final int[] h2 = new int[] {
			2130969227, 2130969327 };

	public static final int[] i2 = new int[] {
			2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
			2130969134 };

	public static final int[] j2 = new int[] {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130969126, 2130969135,
			2130969136, 2130969137, 2130970201 };

	public static final int[] k2 = new int[] {
			16843017, 16843264, 2130969140 };

	/**
	 * Three entries. 16842961 is index 2 here and index 1 in p2, because o2 has 16842960 between
	 * the two ids it shares with p2.
	 */
	public static final int[] o2 = new int[] {
			16842755, 16842960, 16842961 };

	public static final int[] p2 = new int[] {
			16842755, 16842961 };
	/**
	 * Twelve entries, all smaller ids in ascending order. Valid indexes are 0 to 11.
	 */
	public static final int[] q2 = new int[] {
					16843165, 16843166, 16843169, 16843170,
					16843171, 16843172, 16843265, 16843275,
					16844048, 16844049, 16844050, 16844051 };

	public static final int[] r2 = new int[] {
			16843173, 16844052 };

	public static final int[] s2 = new int[] {
			2130968627, 2130968699, 2130968721,
			2130968942, 2130968964, 2130969188, 2130969189, 2130969190, 2130969191, 2130969500,
			2130969579, 2130969580, 2130969587, 2130970235 };

	/**
	 * Seven entries. Each id also appears in n0, where the same attributes sit 14 positions
	 * further on: 2130969508 is index 6 here and 20 there.
	 */
	public static final int[] t2 = new int[] {
			2130969352, 2130969353, 2130969354, 2130969502, 2130969504, 2130969505,
			2130969508 };


	public static final int[] u2 = new int[] {
			16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968966,
			2130969143, 2130969472,
			2130969474, 2130970192, 2130970194, 2130970196 };

	/**
	 * Twenty-one entries. The first sixteen are identical to x2's first sixteen, so indexes 0 to
	 * 15 agree across the two. The tails are shifted: 2130970237 is index 16 here but 17 in x2,
	 * where 2130970236 comes first.
	 */
	public static final int[] v2 = new int[] {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130968966, 2130969143, 2130969472,
			2130969474, 2130970194, 2130970196,
			2130970237, 2130970238, 2130970239, 2130970240, 2130970241 };

	public static final int[] w2 = new int[] {
			2130968966, 2130969006, 2130969143, 2130969236, 2130969474, 2130969517,
			2130969520, 2130969521, 2130969522, 2130969523, 2130969955, 2130970194 };


	/**
	 * The trailing comma after the last element is allowed by Java and adds no entry, so the array
	 * still has 21 elements (indexes 0 to 20). Its first sixteen ids equal v2's first sixteen.
	 */
	public static final int[] x2 = new int[] {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
			16843559, 16843560, 16843770, 16843840, 2130968966, 2130969143, 2130969472,
			2130969474, 2130970194, 2130970196,
			2130970236, 2130970237, 2130970238, 2130970239, 2130970240, };


	public static final int[] y2 = new int[] {
			2130969143, 2130969474, 2130969475, 2130969476, 2130969492, 2130969494, 2130969495,
			2130970198, 2130970199, 2130970200, 2130970229, 2130970230,
			2130970231 };


	/**
	 * Shares the long run of ids found in R1, S1 and U1, but with fewer leading entries.
	 * 2130969258 lands at index 16 here, against 55 in R1.
	 */
	public static final int[] z2 = new int[] {
			16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968770,
			2130968923, 2130968924, 2130969149, 2130969258, 2130969259,
			2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
			2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
			2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
			2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
			2130969288, 2130969289, 2130969290, 2130969291,
			2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
			2130969300, 2130969301, 2130969302, 2130969303, 2130969305, 2130969306, 2130969307,
			2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969316,
			2130969321, 2130969411, 2130969415, 2130969421, 2130969425 };

	public static final int[] A2 = new int[] {
			16842927, 16842948, 16843046, 16843047,
			16843048, 2130968995, 2130969000, 2130969416, 2130969626 };

	public static final int[] B2 = new int[] {
			16842931, 16842996, 16842997, 16843137 };
	public static final int[] C2 = new int[] {
			2130969193, 2130969197 };

	public static final int[] F2 = new int[] {
			16843436, 16843437 };

	public static final int[] G2 = new int[] {
			2130968657, 2130968658, 2130968659, 2130968660 };

	public static final int[] H2 = new int[] {
			2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
			2130969367 };

	public static final int[] I2 = new int[] {
			16843296, 16843916, 2130969646, 2130969647, 2130969648,
			2130969649 };

	public static final int[] P2 = new int[] {
			16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
			2130968664, 2130968665, 2130968952, 2130969026, 2130969174, 2130969176, 2130969177,
			2130969178, 2130969180, 2130969181, 2130969577, 2130969610, 2130969618,
			2130970000, 2130970001, 2130970165 };

	public static final int[] k3 = new int[] {
			16842766, 2130968775, 2130969607,
			2130969652 };
	public static final int[] p3 = new int[] {
			16843277, 2130968978, 2130968979, 2130968980, 2130968981, 2130969487,
			2130969556, 2130970253, 2130970254, 2130970255
			};
	public static final int[] y3 = new int[] {
			16843191, 16843192, 16843193, 16843194, 2130969208, 2130969220, 2130969221,
			2130969228, 2130969229, 2130969233 };

	/**
	 * Thirteen entries, led by 16843237 at index 0. Several ids here also occur in P0, but at
	 * higher positions there, because P0 has more small ids first.
	 */
	public static final int[] J3 = new int[] {
			16843237, 2130968754, 2130968777, 2130968779, 2130968780, 2130968781,
			2130968782, 2130969577, 2130969610, 2130969618, 2130969990, 2130970000,
			2130970001 };

	public static final int[] K3 = new int[] {
			16843015, 2130968728, 2130968730, 2130968732, 2130968733,
			2130968738, 2130968769, 2130968784, 2130969044, 2130969051, 2130970214 };

	public static final int[] V3 = new int[] {
			2130969991, 2130969992 };

	public static final int[] W3 = new int[] {
			2130968996, 2130968998, 2130968999, 2130969001, 2130969244 };

	public static final int[] X3 = new int[] {
			2130968738, 2130970214 };

	/**
	 * Exactly two entries. The same pair appears together in many arrays (for example at indexes 7
	 * and 8 in g5), so only this array reads them at 0 and 1.
	 */
	public static final int[] a4 = new int[] {
			2130969610, 2130969618 };

	public static final int[] d4 = new int[] {
			2130970128, 2130970129, 2130970130, 2130970185, 2130970186, 2130970187 };

	public static final int[] e4 = new int[] {
			16843958, 16844159, 2130969326 };

	public static final int[] i4 = new int[] {
			16842804, 16844159, 2130969326 };

	public static final int[] m4 = new int[] {
			2130968819, 2130969237 };

	public static final int[] n4 = new int[] {
			2130969346, 2130969348, 2130969481, 2130970009, 2130970151 };

	public static final int[] t4 = new int[] {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

	public static final int[] u4 = new int[] {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
			16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591,
			2130968611, 2130968613, 2130968626, 2130968927, 2130969180,
			2130969181, 2130969490, 2130969624, 2130970174};

	public static final int[] v4 = new int[] {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
			2130969543, 2130970002 };

	public static final int[] w4 = new int[] {
			2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431 };

	public static final int[] x4 = new int[] {
			2130968630, 2130968633, 2130969006, 2130969471, 2130969473, 2130969517,
			2130969549, 2130969550, 2130969551, 2130970194 };

	public static final int[] y4 = new int[] {
			2130969493, 2130969496 };

	public static final int[] z4 = new int[] {
			2130968639, 2130968965, 2130969250, 2130969432, 2130969472, 2130969628 };

	public static final int[] A4 = new int[] {
			2130968982, 2130969251 };

	public static final int[] B4 = new int[] {
			2130970056, 2130970057, 2130970058 };

	public static final int[] C4 = new int[] {
			16843093, 16843097, 16843173, 2130969351, 2130969610 };

	public static final int[] D4 = new int[] {
			2130968664, 2130969026, 2130969206, 2130969207, 2130969212, 2130969213, 2130969217,
			2130969218, 2130969219, 2130969231, 2130969232, 2130969233, 2130969242, 2130969417 };

	public static final int[] E4 = new int[] {
			2130969152, 2130969215, 2130969419, 2130969502, 2130969508 };

	/**
	 * Thirty-five entries, indexes 0 to 34. Four smaller ids lead, then the larger ones.
	 * 2130969026 lands at index 8.
	 */
	public static final int[] F4 = new int[] {
			16842931, 16842964, 16842973, 16843039, 2130968705, 2130968998, 2130968999,
			2130969017, 2130969026, 2130969152, 2130969207, 2130969209, 2130969211, 2130969212,
			2130969213, 2130969214, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
			2130969224, 2130969225, 2130969226, 2130969230, 2130969233, 2130969234, 2130969417,
			2130969610, 2130969618, 2130970003, 2130970004, 2130970005, 2130970006, 2130970175 };

	public static final int[] G4 = new int[] {
			2130968816, 2130970055 };

	public static final int[] H4 = new int[] {
			2130968645, 2130969003, 2130969004, 2130969005, 2130969325, 2130969407, 2130969414,
			2130969477, 2130969485, 2130969498, 2130969578, 2130969972, 2130969973, 2130969974,
			2130969975, 2130969976, 2130970176, 2130970177, 2130970178 };

	public static final int[] I4 = new int[] {
			16843126, 16843465, 2130969499 };

	public static final int[] J4 = new int[] {
			2130969987 };

	public static final int[] K4 = new int[] {
			16842972, 16843551, 2130969292, 2130969472, 2130970232 };

	public static final int[] L4 = new int[] {
			2130969390 };

	public static final int[] N4 = new int[] {
			2130969423, 2130970218 };

	public static final int[] O4 = new int[] {
			2130969501, 2130969507 };

	public static final int[] P4 = new int[] {
			16842948, 16842987, 16842993, 2130969082, 2130969083, 2130969084, 2130969085,
			2130969086, 2130969252, 2130969575, 2130969960, 2130969978 };

	public static final int[] Q4 = new int[] {
			2130969201 };

	public static final int[] R4 = new int[] {
			2130968694 };

	public static final int[] T4 = new int[] {
			16842804, 16843087, 16843088, 2130968983, 2130968985, 2130969026, 2130969139,
			2130969160, 2130969481, 2130970000, 2130970001, 2130970149 };

	public static final int[] U4 = new int[] {
			16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631,
			2130968632, 2130968647, 2130968821, 2130968917, 2130968984, 2130969148, 2130969152,
			2130969160, 2130969182, 2130969249, 2130969552, 2130969553, 2130969598, 2130969599,
			2130969600, 2130970007, 2130970018, 2130970213, 2130970233 };

	public static final int[] V4 = new int[] {
			2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954,
			2130968955, 2130968956, 2130968957 };

	/**
	 * Eleven entries. Indexes 0 to 6 are seven consecutive ids from 2130968934 to 2130968940. The
	 * pair 2130969610 and 2130969618 follows at 7 and 8, and two more ids complete it at 9 and 10.
	 */
	public static final int[] g5 = new int[] {
			2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940,
			2130969610, 2130969618, 2130970000, 2130970001
			};

	/**
	 * Eight entries. The double space between elements has no effect. Positions 0 to 4 match n0,
	 * so those indexes coincide in both arrays, and position 5 differs.
	 */
	public static final int[] h5 = new int[] {
			16843039, 16843040, 16843840, 2130968664,  2130968689, 2130968946, 2130969610, 2130969618 };

	public static final int[] n5 = new int[] {
			16842766, 16842788, 16843078, 16843486, 16843487, 2130969150, 2130969151,
			2130969240, 2130969241, 2130969424, 2130970126, 2130970127, 2130970131,
			2130970132, 2130970133, 2130970137, 2130970138, 2130970139, 2130970143,
			2130970144, 2130970145, 2130970181, 2130970182, 2130970183, 2130970188 };

	public static final int[] o5 = new int[] {
			2130969957, 2130969958, 2130969959 };

	public static final int[] p5 = new int[] {
			16843039, 2130968612, 2130968635, 2130968661, 2130968664,
			2130968665, 2130969026, 2130969408, 2130969610, 2130969618 };

	public static final int[] A5 = new int[] {
			16842930, 16843126, 16843131, 16843362, 2130969538 };

	public static final int[] B5 = new int[] {
			16842960, 2130968925 };

	/**
	 * The same six ids in the same order as h. Keeping the two identical is what lets one index
	 * read the same attribute from either array.
	 */
	public static final int[] C5 = new int[] {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

	public static final int[] D5 = new int[] {
			16843161 };

	public static final int[] E5 = new int[] {
			2130968986 };

	public static final int[] F5 = new int[] {
			16843044, 16843045, 16843074, 2130969629, 2130969971, 2130970021, 2130970022, 2130970024,
			2130970134, 2130970135, 2130970136, 2130970180, 2130970190, 2130970191 };

	public static final int[] G5 = new int[] {
			2130970214 };

	public static final int[] H5 = new int[] {
			16842754, 16842994, 16843087 };

	/**
	 * Twenty-seven entries (indexes 0 to 26). The ids rise but not one by one, so a position
	 * cannot be computed from an id by subtracting the first id.
	 */
	public static final int[] I5 = new int[] {
			2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030,
			2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970036,
			2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042,
			2130970043, 2130970044, 2130970045, 2130970046,
			2130970048, 2130970049,
			2130970051, 2130970052, 2130970053
	};

	public static final int[] k6 = new int[] {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
			16843106, 16843107, 16843108, 16843692, 16844165, 2130969127, 2130969136,
			2130970059, 2130970114 };

	public static final int[] y6 = new int[] {
			2130970109 };

	public static final int[] A6 = new int[] {
			16842766, 16842906, 16843039, 16843071, 16843088,
			16843095, 16843098, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
			2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968958,
			2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130969032, 2130969033,
			2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969045,
			2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969052, 2130969053,
			2130969056, 2130969154, 2130969155, 2130969156, 2130969157, 2130969165, 2130969166,
			2130969167, 2130969168, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516,
			2130969527, 2130969528, 2130969529, 2130969540, 2130969541, 2130969542, 2130969610, 2130969618,
			2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130970015,
			2130970016, 2130970017 };

	public static final int[] T7 = new int[] {
			16842804, 2130969040, 2130969041 };

	public static final int[] X7 = new int[] {
			16842927, 16843072, 2130968729,
			2130968829, 2130968830, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
			2130969345, 2130969347, 2130969409, 2130969417, 2130969479, 2130969480, 2130969538, 2130970008,
			2130970010, 2130970011, 2130970150, 2130970154, 2130970155,
			2130970156, 2130970157, 2130970158, 2130970159, 2130970161, 2130970162 };

	/**
	 * Eight entries. Seven smaller ids lead, and 2130968664 sits last at index 7.
	 */
	public static final int[] Y7 = new int[] {
			16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664 };

	public static final int[] Z7 = new int[] {
			16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
			16843558, 16843559, 16843560, 16843770, 16843840, 2130970192};

	public static final int[] a8 = new int[] {
			16842960, 2130968653, 2130968921, 2130968922, 2130969021, 2130969251, 2130969469, 2130969517,
			2130969979, 2130970193, 2130970195 };

	public static final int[] b8 = new int[] {
			2130968925, 2130969565, 2130969566, 2130969567, 2130969568 };

	public static final int[] c8 = new int[] {
			16842752, 16842970, 2130969503, 2130969506, 2130970124};

	public static final int[] d8 = new int[] {
			16842964, 2130968664, 2130968665 };
	public static final int[] e8 = new int[] {
			16842948 };
	/**
	 * Three entries, indexes 0 to 2. The space before the semicolon has no effect on the array.
	 */
	public static final int[] f8 = new int[] {
			16842960, 16842994, 16842995} ;
}
