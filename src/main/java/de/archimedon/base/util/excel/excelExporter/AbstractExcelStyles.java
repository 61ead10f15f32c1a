/*
 * Builds fonts, number formats, palette colours and cell styles in the one workbook the
 * constructor receives, which every factory method writes into. Each public style getter builds
 * its style on the first call and answers that same object afterwards, so cells with the same look
 * share one style in the workbook instead of adding a new one per cell. Subclasses use the
 * protected factories to build further styles in the same workbook.
 */
package de.archimedon.base.util.excel.excelExporter;

import java.awt.Color;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Fonts, formats, colours and shared cell styles of one workbook, the one that the
 * XmlExportToExcelMaker they are handed to writes.
 */
public abstract class AbstractExcelStyles {

	/**
	 * getWorkbook hands this on, so the sheet is created in the same workbook the styles live in.
	 */
	private HSSFWorkbook workbook;
	/** Custom colours take the palette's indices from the top down. */
	private short nextColorIndex = 0x3F;

	/**
	 * Each of these four stays null until its getter first runs, then holds that one style for the
	 * life of this object.
	 */
	private HSSFCellStyle headerBoldNormalCenterCenterStyle;
	private HSSFCellStyle headerBoldNormalRightTopStyle;
	private HSSFCellStyle normalLeftStyle;
	private HSSFCellStyle doubleNormalRightStyle;

	protected AbstractExcelStyles(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	protected HSSFCellStyle createCellStyle() {
		return workbook.createCellStyle();
	}

	/**
	 * The points are cast to short, so only whole point sizes are possible: 10 gives a 10-point
	 * font.
	 */
	protected HSSFFont createNormalFont(int points) {
		final HSSFFont font = workbook.createFont();
		font.setFontName("Arial");
		font.setFontHeightInPoints((short) points);
		return font;
	}

	/**
	 * Each call adds a new Arial font to the workbook, so styles built separately never share a
	 * font object.
	 */
	protected HSSFFont createBoldNormalFont(int points) {
		final HSSFFont font = createNormalFont(points);
		font.setBold(true);
		return font;
	}

	/**
	 * Puts the colour into the workbook's palette at an index of its own and answers it.
	 */
	protected HSSFColor createAndGetNewColor(Color color) {
		// Post-decrement: the first colour takes 0x3F, the next 0x3E, and so on downward.
		final short index = nextColorIndex--;
		// The byte cast keeps the low eight bits, so a channel of 200 becomes the byte -56 with
		// the same bit pattern.
		workbook.getCustomPalette().setColorAtIndex(index, (byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue());
		return workbook.getCustomPalette().getColor(index);
	}

	/**
	 * The answer is a format index for setDataFormat, not a style.
	 */
	protected short getDateFormat() {
		return workbook.createDataFormat().getFormat("dd.mm.yyyy");
	}

	/**
	 * Groups thousands and always shows two decimals: 1234.5 becomes 1,234.50.
	 */
	protected short getDoubleFormat() {
		return workbook.createDataFormat().getFormat("#,##0.00");
	}

	public HSSFCellStyle getHeaderBoldNormalCenterCenterStyle() {
		// Later calls return the cached style, so a change made to it shows in every cell that
		// uses it.
		if (headerBoldNormalCenterCenterStyle == null) {
			headerBoldNormalCenterCenterStyle = createCellStyle();
			headerBoldNormalCenterCenterStyle.setFont(createBoldNormalFont(10));
			headerBoldNormalCenterCenterStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			headerBoldNormalCenterCenterStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			headerBoldNormalCenterCenterStyle.setWrapText(true);
		}
		return headerBoldNormalCenterCenterStyle;
	}

	/**
	 * Same bold 10-point font as the centred header, but right and top aligned and without
	 * wrapping.
	 */
	public HSSFCellStyle getHeaderBoldNormalRightTopStyle() {
		if (headerBoldNormalRightTopStyle == null) {
			headerBoldNormalRightTopStyle = createCellStyle();
			headerBoldNormalRightTopStyle.setFont(createBoldNormalFont(10));
			headerBoldNormalRightTopStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			headerBoldNormalRightTopStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}
		return headerBoldNormalRightTopStyle;
	}

	/**
	 * Plain 8-point text, left and top aligned.
	 */
	public HSSFCellStyle getNormalLeftStyle() {
		if (normalLeftStyle == null) {
			normalLeftStyle = createCellStyle();
			normalLeftStyle.setFont(createNormalFont(8));
			normalLeftStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeftStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}
		return normalLeftStyle;
	}

	public HSSFCellStyle getDoubleNormalRightStyle() {
		if (doubleNormalRightStyle == null) {
			doubleNormalRightStyle = createCellStyle();
			doubleNormalRightStyle.setFont(createNormalFont(8));
			doubleNormalRightStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			doubleNormalRightStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			// Set only on the first call, together with the rest of the style; it affects numeric
			// cell values.
			doubleNormalRightStyle.setDataFormat(getDoubleFormat());
		}
		return doubleNormalRightStyle;
	}
}
