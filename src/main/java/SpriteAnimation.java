/*
 * Loads sprite animation data from a resource of little-endian 16-bit values and plays it by
 * drawing rectangles cut from a sprite sheet. The constructor reads every sequence into frames.
 * start then selects one sequence, showFrame caches the chosen frame's header, and advance moves
 * on after the frame's delay has passed. When loaded is false, advance instead goes through rewind
 * and loadNextFrame, which read frames one at a time from the open dataStream. paint draws each
 * part of the current frame, clipped to that part's size.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation implements GameData {
	private Image spriteSheet;     
	/**
	 * Indexed as [sequence][frame][cell][value]. Cell 0 is the header {ticks, delay, offsetX,
	 * offsetY, x, y, width, height}; each later cell is a part {srcX, srcY, width, height,
	 * offsetX, offsetY}.
	 */
	private short[][][][] frames;
	/**
	 * Set by advance when a non-looping sequence passes its last frame; cleared by start.
	 */
	boolean finished;
       
	private short[][][] sequence;
	/**
	 * Cells of the frame now shown; paint draws nothing while this is null.
	 */
	private short[][] frameCells;
	private short delay;
	private short frameTicks;
	private short originX;
	private short originY;
	private short frameIndex;
	private boolean looping;
	private long lastFrameTime;
	private boolean loaded;
	
	private InputStream stream = null;
	private DataInputStream dataStream = null;
	private short frameCount;

	private String resourceName;
	private short scalePercent = 100;
	private int cycleCount = 0;

	public SpriteAnimation(Image sheet, String resource, short param, boolean flag) {
		this.resourceName = resource;
		this.spriteSheet = sheet;

		stream = getClass().getResourceAsStream(resource);
		dataStream = new DataInputStream(stream);
		this.loaded = true;
		try 
		{
			// The resource begins with the sequence count, followed by each sequence in order. If
			// reading throws, the exception is printed and frames keeps only the sequences already
			// read.
			int seqCount = readShort(dataStream);
			frames = new short[seqCount][][][];
			
			for (int s = 0; s < seqCount; s = s + 1) {
                frames[s] = readSequence();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try {
				dataStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads a frame count, then for each frame a nine-value header followed by that many six-value
	 * parts. End coordinates become sizes, so a part from (10,20) to (42,52) is stored as width 32
	 * and height 32.
	 */
	private short[][][] readSequence() {
		short frameCount = readShort(dataStream);
		short[][][] sequenceFrames = new short[frameCount][][];
		for (int i = 0; i < frameCount; i++) {
			short offsetX = readShort(dataStream);
			short offsetY = readShort(dataStream);
			short frameDelay = readShort(dataStream);
			short ticks = readShort(dataStream);
			short startX = readShort(dataStream);
			short startY = readShort(dataStream);
			short endX = readShort(dataStream);
			short endY = readShort(dataStream);
			short partCount = readShort(dataStream);
			
			// One extra slot, because index 0 holds the frame header and parts start at 1.
			short[][] partData = new short[partCount + 1][];
			for (int p = 0; p < partCount + 1; p++) {
				if(p == 0) {
					partData[p] = new short[8];
					partData[0][0] = ticks;
					partData[0][1] = frameDelay;
					partData[0][2] = offsetX;
					partData[0][3] = offsetY;
					partData[0][4] = startX;
					partData[0][5] = startY;
					partData[0][6] = (short)(endX - startX);
					partData[0][7] = (short)(endY - startY);
				} else {
					partData[p] = new short[6];
					
					short partOffsetX = readShort(dataStream);
					short partOffsetY = readShort(dataStream);
					startX = readShort(dataStream);
					startY = readShort(dataStream);
					endX = readShort(dataStream);
					endY = readShort(dataStream);
					
					partData[p][0] = startX;
					partData[p][1] = startY;
					partData[p][2] = (short)(endX - startX);
					partData[p][3] = (short)(endY - startY);
					partData[p][4] = partOffsetX;
					partData[p][5] = partOffsetY;
				}
			}
			sequenceFrames[i] = partData;
		}
		return sequenceFrames;
	}

	// Reads a little-endian 16-bit value from two bytes.
	private static short readShort(DataInputStream stream) {
		// The first byte is the low half. Bytes 0x34,0x12 give 0x1234. Bytes 0xFF,0xFF give 255 +
		// (short)65280 = 255 - 256 = -1.
		short[] buffer = new short[2];
		try {
			for (int i = 0; i < 2; i++) {
				buffer[i] = (short)stream.readByte();
				// readByte is signed, so 256 is added to a negative value to turn it back into
				// 0..255.
				if (buffer[i] < 0) {
					buffer[i] = (short)(256 + buffer[i]);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		return (short)(buffer[0] + (short)(buffer[1] << 1*8));
	}

	/**
	 * Returns the first frame's ticks, or -1 when not loaded.
	 */
	public final int start(int sequenceIndex, boolean loop) {
		this.finished = false;
		looping = loop;
		if(this.loaded == false) {
			return -1;
		}
		// An index outside the loaded count throws.
		this.sequence = frames[sequenceIndex];
		return showFrame((short) 0);
	}

	public final int showFrame(short idx) {
        frameIndex = idx;
        frameCells = sequence[frameIndex];
        frameTicks = frameCells[0][0];
        delay = frameCells[0][1];
        originX = frameCells[0][2];
        originY = frameCells[0][3];
        lastFrameTime = System.currentTimeMillis();
        return frameTicks;
	}

	public final int advance() {
		if ( loaded == true) {
            // The delay is in milliseconds. With delay 100, a call 50 ms after the frame was shown
            // returns -1 and leaves the frame unchanged.
            if (lastFrameTime + delay > System.currentTimeMillis()) {
                return -1;
            }
            int frameTotal = sequence.length;
            // Last frame reached: a looping sequence goes back to frame 0, otherwise finished is
            // set.
            if ((frameIndex + 1) == frameTotal) {
                if (looping) {
                    return showFrame((short) 0);
                }
                finished = true;
                return -1;
            }
            return showFrame((short) (frameIndex + 1));
		} else {
			return rewind();
		}
	}
	
	private int rewind() {
		if ( lastFrameTime + delay > System.currentTimeMillis() ) {
			return -1;
		}
		
		// At the last streamed frame, looping reopens the resource and returns 0. The skipped
		// short is the sequence count, and the next one is the first sequence's frame count.
		if ( frameIndex+1 == frameCount) {
			if(looping) {
				try {
					dataStream.close();
					stream = null;
					dataStream = null;
					stream = this.getClass().getResourceAsStream(resourceName);	
					dataStream = new DataInputStream(stream);
					frameIndex = 0;
					cycleCount = 0;
					readShort(dataStream);
					frameCount = readShort(dataStream);
				}catch(IOException ex) {
					ex.printStackTrace();
				}
				return 0;
			} else {
			
				try {
					dataStream.close();
				} catch (IOException e) {
					return -1;
				}
				return -1;
			}
		}
		return loadNextFrame();
	}
	
	private int loadNextFrame() {
		// Scaled values use integer division, so 7 at 50 percent becomes 3.
		int top = readShort(dataStream) * scalePercent / 100;
		int left = readShort(dataStream) * scalePercent / 100;
		// Not scaled, and stored as the frame delay.
		int cX = readShort(dataStream);
		int cY = readShort(dataStream)*scalePercent / 100;
		int bottom = readShort(dataStream)*scalePercent / 100;
		int right = readShort(dataStream)*scalePercent / 100;
		int extentX = readShort(dataStream)*scalePercent / 100;
		int extentY = readShort(dataStream)*scalePercent / 100;
		short partCount = readShort(dataStream);
		short[][] currentFrameParts = new short[partCount+1][];
        
		for (int part = 0; part < partCount + 1; part++) {
			if (part == 0) {
				currentFrameParts[part] = new short[8];
				currentFrameParts[0][0] = (short)cY;
				currentFrameParts[0][1] = (short)cX;
				currentFrameParts[0][2] = (short)top;
				currentFrameParts[0][3] = (short)left;
				currentFrameParts[0][4] = (short)bottom;
				currentFrameParts[0][5] = (short)right;
				currentFrameParts[0][6] = (short)(extentX - bottom);
				currentFrameParts[0][7] = (short)(extentY - right);
			} 
			else {
			
				currentFrameParts[part] = new short[6];
				
				int partTop = readShort(dataStream) * scalePercent / 100;
				int partLeft = readShort(dataStream) * scalePercent / 100;
				bottom = readShort(dataStream) * scalePercent / 100;
				right = readShort(dataStream) * scalePercent / 100;
				extentX = readShort(dataStream) * scalePercent / 100;
				extentY = readShort(dataStream) * scalePercent / 100;
				
				currentFrameParts[part][0] = (short)bottom ;
				currentFrameParts[part][1] = (short)right ;
				currentFrameParts[part][2] = (short)(extentX - bottom);
				currentFrameParts[part][3] = (short)(extentY - right);
				currentFrameParts[part][4] = (short)partTop;
				currentFrameParts[part][5] = (short)partLeft;
			}
			
		}
		// Post-increment, so the first streamed frame after a rewind gets index 0.
		frameIndex = (short)cycleCount++;
		frameCells = currentFrameParts;
		
		frameTicks = frameCells[0][0];
		delay = frameCells[0][1];
		originX = frameCells[0][2];
		originY = frameCells[0][3];
		
		lastFrameTime = System.currentTimeMillis();
		return frameTicks;
		
	}

	/**
	 * The x and y arguments shadow the fields. Each part is placed at the given position plus the
	 * frame offset plus the part offset.
	 */
	public final void paint(Graphics g, int originX, int originY, int center) {
        if (frameCells == null) {
            return;
        }
        int baseX = originX;
        int baseY = originY;
        for (int i = 1; i < frameCells.length; i++) {
            int destX = baseX + this.originX + frameCells[i][4];
            int destY = baseY + this.originY + frameCells[i][5];

            Image img = this.spriteSheet;
            short srcX = frameCells[i][0];
            short srcY = frameCells[i][1];
            short srcW = frameCells[i][2];
            short srcH = frameCells[i][3];
            // Anchors the image at its top-left corner.
            int anchor = Graphics.TOP | Graphics.LEFT;

            int mod = 0;

            int drawX = 0;
            int drawY = 0;
            img.getWidth();
            img.getHeight();
            if (mod == 5 || mod == 6 || mod == 7 || mod == 4) {
                g.setClip(destX, destY, srcH, srcW);
                g.clipRect(destX, destY, srcH, srcW);
            } else {
                g.setClip(destX, destY, srcW, srcH);
                g.clipRect(destX, destY, srcW, srcH);
            }
            switch (mod) {
				case 0:
					// Shifts the whole sheet so that the source point (srcX,srcY) lands on
					// (destX,destY). For example, destX 100 and srcX 32 draw the sheet at 68, and
					// the clip leaves only the part's rectangle visible.
					drawX = destX - srcX;
					drawY = destY - srcY;
					break;
                default:
                break;
            }
            g.drawImage(img, drawX, drawY, anchor);
            // Resets the clip to a fixed 240 by 320 area before the next part is drawn.
            g.setClip(0, 0, 240, 320);
        }
    }

}
