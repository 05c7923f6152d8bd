/*
 * Checks how CONCoordinador builds order dates and order numbers: getFechaOrden pads month and day
 * to two digits, and getNumOrden appends a run of digits to the date.
 */
package Controlador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The order-number rules that every report rests on: an order number is yyyymmdd followed by
 * DigitosOrden digits.
 */
class CONCoordinadorTest {

	private CONCoordinador conmiControl = new CONCoordinador();

	@Test
	void getFechaOrdenRellenaMesYDiaConCeros() {
		assertEquals("20260305", conmiControl.getFechaOrden(2026, 3, 5));
		assertEquals("20260314", conmiControl.getFechaOrden(2026, 3, 14));
		assertEquals("20261105", conmiControl.getFechaOrden(2026, 11, 5));
		assertEquals("20261214", conmiControl.getFechaOrden(2026, 12, 14));
	}

	@Test
	void getNumOrdenDaLosLimitesDelRango() {
		// With a count of 3, kind 1 appends 000 for the low end and kind 2 appends 999 for the
		// high end.
		assertEquals("20261201000", conmiControl.getNumOrden("20261201", "3", 1));
		assertEquals("20261201999", conmiControl.getNumOrden("20261201", "3", 2));
		// A count of 0 appends nothing, and a count that is not a number throws.
		assertEquals("20261201", conmiControl.getNumOrden("20261201", "0", 1));
		assertThrows(NumberFormatException.class, () -> conmiControl.getNumOrden("20261201", "tres", 1));
	}
}
