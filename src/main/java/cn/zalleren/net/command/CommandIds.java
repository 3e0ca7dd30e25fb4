/*
 * Integer command identifiers for the protocol. Command implements this interface, so every
 * command subclass can use the CMD_ names unqualified, and CommandFactory reaches them through a
 * static import. The constants are implicitly public static final and are not in numeric order.
 * Some IDs have constants here but no case in CommandFactory, and some cases use literals instead.
 */
package cn.zalleren.net.command;

// Protocol command identifiers
public interface CommandIds {
	int CMD_1 = 1;

	int CMD_2 = 2;

	int CMD_3 = 3;

	int CMD_256 = 256;

	int CMD_257 = 257;

	int CMD_258 = 258;

	int CMD_259 = 259;

	int CMD_272 = 272;

	int CMD_273 = 273;

	int CMD_274 = 274;

	int CMD_275 = 275;

	int CMD_276 = 276;

	int CMD_277 = 277;

	int CMD_511 = 511;

	int CMD_513 = 513;

	/**
	 * Same value as CMD_513, so either name selects the same case, and the two can never both
	 * appear as switch labels.
	 */
	int CMD_513_ALT = 513;

	int CMD_514 = 514;

	int CMD_516 = 516;

	int CMD_517 = 517;

	int CMD_518 = 518;

	int CMD_519 = 519;

	int CMD_520 = 520;

	int CMD_521 = 521;

	int CMD_522 = 522;

	int CMD_769 = 769;

	int CMD_770 = 770;
	int CMD_771 = 771;
	int CMD_772 = 772;
	int CMD_773 = 773;
	
	int CMD_1025 = 1025;

	int CMD_1026 = 1026;

	int CMD_1027 = 1027;

	int CMD_1028 = 1028;

	int CMD_1029 = 1029;

	int CMD_1030 = 1030;

	int CMD_1031 = 1031;

	int CMD_1032 = 1032;

	int CMD_1033 = 1033;

	/**
	 * Same value as CMD_1033, with the same consequence for switch labels.
	 */
	int CMD_1033_ALT = 1033;

	int CMD_1034 = 1034;

	int CMD_1035 = 1035;

	int CMD_1040 = 1040;

	int CMD_1038 = 1038;

	int CMD_1039 = 1039;

	int CMD_1281 = 1281;

	int CMD_1282 = 1282;

	int CMD_1537 = 1537;

	int CMD_1538 = 1538;

	int CMD_1552 = 1552;

	int CMD_1553 = 1553;

	int CMD_1554 = 1554;

	int CMD_1555 = 1555;

	int CMD_1556 = 1556;
	int CMD_1557 = 1557;
	int CMD_1558 = 1558;
	int CMD_1559 = 1559;
	int CMD_1560 = 1560;
	int CMD_1561 = 1561;
	int CMD_1562 = 1562;
	int CMD_1563 = 1563;
	int CMD_1564 = 1564;
	int CMD_1565 = 1565;
	int CMD_1566 = 1566;
	int CMD_1567 = 1567;
	int CMD_1568 = 1568;
	int CMD_1569 = 1569;
	int CMD_1570 = 1570;
	int CMD_1571 = 1571;
	int CMD_1572 = 1572;
	int CMD_1573 = 1573;
	int CMD_1574 = 1574;

	/**
	 * Zero belongs to EmptyCommand, which passes the literal 0 rather than this constant.
	 */
	int CMD_0 = 0;

	int CMD_1793 = 1793;
	int CMD_1794 = 1794;
	int CMD_1795 = 1795;
	int CMD_1796 = 1796;
	int CMD_1797 = 1797;
	int CMD_1799 = 1799;
	int CMD_1800 = 1800;
	int CMD_1809 = 1809;
	int CMD_1810 = 1810;
	int CMD_1811 = 1811;
	int CMD_1812 = 1812;
	int CMD_1813 = 1813;
	int CMD_1814 = 1814;
	int CMD_1815 = 1815;
	int CMD_1816 = 1816;
	int CMD_1817 = 1817;

	int CMD_4097 = 4097;
	int CMD_4098 = 4098;
	int CMD_4099 = 4099;
	int CMD_4100 = 4100;
	int CMD_4101 = 4101;
	int CMD_4102 = 4102;
	int CMD_4103 = 4103;

	int CMD_4351 = 4351;
	int CMD_4353 = 4353;
	int CMD_4354 = 4354;
	int CMD_4355 = 4355;
	int CMD_4356 = 4356;
	int CMD_4357 = 4357;
	int CMD_4358 = 4358;

	int CMD_4607 = 4607;
}
