package com.cyveria.karaokeapplet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * KaraokeApplet component that indicates the current recording level.
 */
public class RecordingLevelIndicatorCyveria extends JPanel implements
		InterfaceComponentListener {

	/**
	 * Distance from one segment to the next.
	 */
	private final static int SEGMENT_STEP = 8;

	/**
	 * Distance from start of component to first segment.
	 */
	private final static int ORIGIN_OFFSET = 5;

	/**
	 * Width of non-adjacent segments.
	 */
	private final static int SEGMENT_THICKNESS = 7;

	/**
	 * Height of each non-adjacent segment.
	 */
	private final static int SEGMENT_HEIGHT = 5;

	/**
	 * Maximum recording level.
	 */
	private final static int MAX_LEVEL = 32768;

	/**
	 * Offscreen image used for simple buffering.
	 */
	private Image offscreenImage;

	/**
	 * Graphics context of <code>offscreenImage</code>.
	 */
	private Graphics offscreenGraphics;

	/**
	 * Ratio of the first threshold relative to the full scale of the display.
	 */
	private double firstThreshold;

	/**
	 * Ratio of the second threshold relative to the full scale of the display.
	 */
	private double secondThreshold;

	/**
	 * Color of the border frame.
	 */
	private Color frameColor;

	/**
	 * Background color of component.
	 */
	private int backgroundRgb;

	/**
	 * Color to use for segments below the first threshold.
	 */
	private int lowColor;

	/**
	 * Color to use for segments between the two thresholds.
	 */
	private int midColor;

	/**
	 * Color to use for segments above the second threshold.
	 */
	private int highColor;

	/**
	 * "true" draw horizontal indicator, "false" draw vertical indicator.
	 */
	private boolean horizontal;

	/**
	 * Current indicator level, ranging from zero to <code>MAX_LEVEL</code>.
	 */
	private int level = 0;

	/**
	 * Amount of horizontal (non-adjacent) indicator segments partitioning the
	 * width of the component.
	 */
	private int horizontalSegments = 0;

	/**
	 * Amount of vertical (non-adjacent) indicator segments partitioning the
	 * height of the component.
	 */
	private int verticalSegments = 0;

	/**
	 * Component width in pixels.
	 */
	private int width = 290;

	/**
	 * Component height in pixels.
	 */
	private int height = 20;

	/**
	 * Table containing language specific messages.
	 */
	private Hashtable messages = null;

	/**
	 * Constructor for component.
	 * 
	 * @param messages
	 *            a Hashtable containing language specific message texts.
	 * @param paramVector
	 *            integer array containing component initialization/creation
	 *            parameters.
	 */
	public RecordingLevelIndicatorCyveria(Hashtable messages, int[] paramVector) {
		super();
		setSize(width, height);
		this.messages = messages;
		init(paramVector);
		setOpaque(false);
		setDoubleBuffered(true);
	}

	/**
	 * Returns the message stored under the key, or the default value if there
	 * is none.
	 */
	private String lookup(String key, String defaultValue) {

		if (!messages.containsKey(key))
			return defaultValue;
		return (String) messages.get(key);
	}

	/**
	 * Used by constructor to initialize object.
	 * 
	 * @param paramVector
	 *            integer array containing component initialization/creation
	 *            parameters.
	 */
	public void init(int[] paramVector) {

		try {

			// Initialize threshold ratios
			firstThreshold = ((double) Integer.parseInt(lookup(
					decodeString(""), decodeString("")))) / MAX_LEVEL;
			secondThreshold = ((double) Integer.parseInt(lookup(
					decodeString(""), decodeString("")))) / MAX_LEVEL;

			backgroundRgb = paramVector[0];
			frameColor = new Color(backgroundRgb).darker();
			lowColor = paramVector[1];
			midColor = paramVector[2];
			highColor = paramVector[3];

			// Size and orientation of the component
			width = paramVector[4];

			height = Integer.parseInt(lookup(decodeString(""),
					decodeString(""))) - 10;

			System.out.println(decodeString("") + this.getHeight());

			horizontal = Boolean.valueOf(
					lookup(decodeString(""), decodeString("")))
					.booleanValue();

		}

		// Log exceptions, if they occur
		catch (Exception ex) {

			ex.printStackTrace();

		}

		// Number of segments that fit the width and the height
		horizontalSegments = (width - 2 * ORIGIN_OFFSET) / SEGMENT_STEP;
		verticalSegments = (height + (ORIGIN_OFFSET * 2)) / SEGMENT_STEP;

	}

	public void setBGColor(int bgcolor) {
		this.backgroundRgb = bgcolor;
	}

	public void start() {

	}

	public void stop() {

	}

	public void destroy() {

	}

	/**
	 * Updates the level indicator display.
	 * 
	 * @param peak
	 *            the audio signal level.
	 */
	public void setIndicatorValue(int peak) {

		level = peak;

		// Repaint object i.e. draw level indicating segments
		repaint();

	}

	/**
	 * Draws the level indicating segmented bar.
	 * <p>
	 * This method translates the <code>level</code> member variable into an
	 * appropriate number of level segments to draw.
	 * 
	 * @param g
	 *            the Graphics context to use for drawing.
	 */
	private void paintLevels(Graphics g) {
		int x0;
		int y0;
		Color topColor;
		Color middleColor;
		Color bottomColor;
		int segmentNumber;

		width = getWidth();

		// Paint horizontal bar containing colored indicator segments
		if (horizontal) {
			g.setColor(frameColor);
			g.fillRect(ORIGIN_OFFSET, ORIGIN_OFFSET - 1, width
					- (ORIGIN_OFFSET * 3), SEGMENT_THICKNESS);
			draw3DBorders(g, frameColor, ORIGIN_OFFSET, ORIGIN_OFFSET - 1,
					width - (2 * ORIGIN_OFFSET), SEGMENT_THICKNESS + 4,
					false);

			// Allocate the three segment colors
			topColor = new Color(lowColor);
			middleColor = new Color(midColor);
			bottomColor = new Color(highColor);

			// Paint each non-adjacent level segment
			for (segmentNumber = 1; segmentNumber < horizontalSegments; ++segmentNumber) {

				// Stop at the first segment that exceeds the signal level
				if (segmentNumber * SEGMENT_STEP >= (width * level)
						/ MAX_LEVEL) {
					break;
				}

				// Check if indicator segment is below the first threshold
				if ((segmentNumber * SEGMENT_STEP) < (width * firstThreshold)
						&& segmentNumber * SEGMENT_STEP > ORIGIN_OFFSET) {
					g.setColor(topColor);
					x0 = ORIGIN_OFFSET
							+ ((segmentNumber - 1) * SEGMENT_STEP) + 1;
					g.fillRect(x0, ORIGIN_OFFSET, SEGMENT_THICKNESS,
							SEGMENT_HEIGHT);
					draw3DBorders(g, topColor, x0, ORIGIN_OFFSET, x0
							+ SEGMENT_THICKNESS, SEGMENT_HEIGHT + 5, true);
					continue;
				}

				// Check if indicator segment lies between the two thresholds
				if ((segmentNumber * SEGMENT_STEP) < (width * secondThreshold)
						&& segmentNumber * SEGMENT_STEP > (width * firstThreshold)) {
					g.setColor(middleColor);
					x0 = ORIGIN_OFFSET
							+ ((segmentNumber - 1) * SEGMENT_STEP) + 1;
					g.fillRect(x0, ORIGIN_OFFSET, SEGMENT_THICKNESS,
							SEGMENT_HEIGHT);
					draw3DBorders(g, middleColor, x0, ORIGIN_OFFSET, x0
							+ SEGMENT_THICKNESS, SEGMENT_HEIGHT + 5, true);
					continue;
				}

				// Check if indicator segment is above the second threshold
				if ((segmentNumber * SEGMENT_STEP) < (width - 2 * ORIGIN_OFFSET)
						&& (segmentNumber * SEGMENT_STEP) > (width * secondThreshold)) {
					g.setColor(bottomColor);
					x0 = ORIGIN_OFFSET
							+ ((segmentNumber - 1) * SEGMENT_STEP) + 1;
					g.fillRect(x0, ORIGIN_OFFSET, SEGMENT_THICKNESS,
							SEGMENT_HEIGHT);
					draw3DBorders(g, bottomColor, x0, ORIGIN_OFFSET, x0
							+ SEGMENT_THICKNESS, SEGMENT_HEIGHT + 5, true);
				}
			}
		} else {
			// Paint vertical bar containing colored indicator segments
			g.setColor(frameColor);
			g.fillRect(0, ORIGIN_OFFSET - 1, getWidth(), height + 1);
			draw3DBorders(g, frameColor, 0, ORIGIN_OFFSET - 1, ORIGIN_OFFSET
					+ getWidth(), height + 1, false);

			// Allocate the three segment colors
			topColor = new Color(lowColor);
			middleColor = new Color(midColor);
			bottomColor = new Color(highColor);

			// Paint each non-adjacent level segment
			for (segmentNumber = 1; segmentNumber < verticalSegments; ++segmentNumber) {

				// Stop at the first segment that exceeds the signal level
				if (segmentNumber * SEGMENT_STEP >= (height * level)
						/ MAX_LEVEL) {
					break;
				}

				// Segment Y-positions count from the bottom of the component

				// Check if indicator segment is below the first threshold
				if ((segmentNumber * SEGMENT_STEP) < (height * firstThreshold)
						&& (segmentNumber * SEGMENT_STEP) > ORIGIN_OFFSET) {
					g.setColor(topColor);
					y0 = height - (segmentNumber * SEGMENT_STEP) + 1;
					g.fillRect(1, y0, getWidth() - 1, SEGMENT_THICKNESS);
					draw3DBorders(g, topColor, 0, y0 - 1, getWidth() - 1
							+ ORIGIN_OFFSET, y0 + SEGMENT_HEIGHT + 1, true);
					continue;
				}

				// Check if indicator segment lies between the two thresholds
				if ((segmentNumber * SEGMENT_STEP) < (height * secondThreshold)
						&& segmentNumber * SEGMENT_STEP > (height * firstThreshold)) {
					g.setColor(middleColor);
					y0 = height - (segmentNumber * SEGMENT_STEP) + 1;
					g.fillRect(1, y0, getWidth() - 1, SEGMENT_THICKNESS);
					draw3DBorders(g, middleColor, 0, y0 - 1, getWidth() - 1
							+ ORIGIN_OFFSET, y0 + SEGMENT_HEIGHT + 1, true);
					continue;
				}

				// Check if indicator segment is above the second threshold
				if ((segmentNumber * SEGMENT_STEP) < height
						&& (segmentNumber * SEGMENT_STEP) > (height * secondThreshold)) {
					g.setColor(bottomColor);
					y0 = height - (segmentNumber * SEGMENT_STEP) + 1;
					g.fillRect(1, y0, getWidth() - 1, SEGMENT_THICKNESS);
					draw3DBorders(g, bottomColor, 0, y0 - 1, getWidth() - 1
							+ ORIGIN_OFFSET, y0 + SEGMENT_HEIGHT + 1, true);
				}
			}
		}
	}

	/**
	 * Paints the component, including a border frame and indicator segments.
	 * <p>
	 * This method buffers a copy of the component's appearance prior to drawing
	 * it onscreen. Allows reducing flickering due to build-up of the image as
	 * it is drawn.
	 * 
	 * @param g
	 *            the Graphics context to use for drawing.
	 */
	public void paintComponent(Graphics g) {

		// Create a simple buffer off-screen image of this component and its
		// frame
		offscreenImage = createImage(width, height);
		offscreenGraphics = offscreenImage.getGraphics();

		// Clear buffered image by painting in background color
		offscreenGraphics.setColor(new Color(backgroundRgb));
		offscreenGraphics.fillRect(0, 0, getSize().width, getSize().height);

		// Draw level indicator segments as buffered image
		paintLevels(offscreenGraphics);
		offscreenGraphics.dispose();

		// Paint buffered image (the complete indicator) at visible (zero)
		// coordinates
		g.drawImage(offscreenImage, 0, 0, this);
	}

	/**
	 * Gets applet information.
	 * 
	 * @return string containing applet information.
	 */
	public String getAppletInfo() {

		// Return string that describes this object
		return decodeString("");

	}

	public void updateVisibility(InterfaceComponentEvent mevent) {

		// A matching command carries the new indicator value as parameter
		if (mevent.isCommand()) {

			String command = mevent.getCommand();
			String param = mevent.getParam();
			boolean isExpectedCommand = command.equals(decodeString(""));
			if (isExpectedCommand) {

				int commandNumber = 0;
				try {
					commandNumber = Integer.parseInt(param.trim());
				} catch (NumberFormatException ex) {
					System.out.println(decodeString("") + ex);
					ex.printStackTrace();
				}
				setIndicatorValue(commandNumber);
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public void draw3DBorders(Graphics g, Color faceColor, int x1, int y1,
			int x2, int y2, boolean reverse) {
		Color topColor = null;
		Color bottomColor = null;

		// Choose the border colors
		if (reverse) {
			topColor = faceColor.brighter();
			bottomColor = faceColor.darker();
		} else {
			topColor = faceColor.darker();
			bottomColor = faceColor.brighter();
		}

		// Draw the top and left borders
		g.setColor(topColor);
		g.drawLine(x1, y1, x2, y1);
		g.drawLine(x1, y1, x1, y2);

		// Draw the bottom and right borders
		g.setColor(bottomColor);
		g.drawLine(x2, y1, x2, y2);
		g.drawLine(x1, y2, x2, y2);
	}

	/**
	 * XOR-decodes a string with a five character key.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int key;
		int length = chars.length;
		int i = 0;

		if (length > 0) do {
			switch (i % 5) {
			case 0:
				key = 'j';
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = ')';
				break;
			default:
				key = 9;
			}

			chars[i] ^= key;
			++i;
		} while (i < length);
		return new String(chars);
	}

}
