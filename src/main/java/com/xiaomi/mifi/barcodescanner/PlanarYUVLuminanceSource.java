/*
 * Exposes a cropped window of a camera frame's luminance bytes to zxing, reading the first
 * dataWidth*dataHeight bytes of the planar YUV array as the Y plane. The array is kept by
 * reference, so the optional horizontal mirroring in the constructor rewrites the caller's data in
 * place.
 */
package com.xiaomi.mifi.barcodescanner;

import com.google.zxing.LuminanceSource;

public final class PlanarYUVLuminanceSource extends LuminanceSource
{

	public final byte yuvData[];
	public final int dataWidth;
	public final int dataHeight;
	public final int left;
	public final int top;

	public PlanarYUVLuminanceSource(byte data[], int imageWidth, int imageHeight, int cropLeft, int cropTop, int cropWidth, int cropHeight, boolean reverseHorizontal)
	{
		super(cropWidth, cropHeight);
		// Rejects a crop whose right or bottom edge goes past the image edge.
		if(cropLeft + cropWidth > imageWidth || cropTop + cropHeight > imageHeight)
		{
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		} else
		{
			yuvData = data;
			dataWidth = imageWidth;
			dataHeight = imageHeight;
			left = cropLeft;
			top = cropTop;
			if(reverseHorizontal)
				reverseRows(cropWidth, cropHeight);
			return;
		}
	}

	@Override
	public byte[] getRow(int y, byte row[])
	{
		if(y < 0 || y >= getHeight())
			throw new IllegalArgumentException((new StringBuilder()).append("Requested row is outside the image: ").append(y).toString());
		int width = getWidth();
		if(row == null || row.length < width)
			row = new byte[width];
		// Row y of the crop starts (y+top) rows into the frame, plus left. With dataWidth 640, top
		// 10, left 20 and y 5, that is 15*640+20 = 9620.
		int offset = (y + top) * dataWidth + left;
		System.arraycopy(yuvData, offset, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix()
	{
		int width = getWidth();
		int height = getHeight();
		// Without cropping, the backing array itself is returned, so callers must not modify it.
		if(width == dataWidth && height == dataHeight)
			return yuvData;
		int area = width * height;
		byte matrix[] = new byte[area];
		int inputOffset = top * dataWidth + left;
		// A full-width crop is one contiguous block, so a single copy is enough. Otherwise rows
		// are copied one at a time.
		if(width == dataWidth)
		{
			System.arraycopy(yuvData, inputOffset, matrix, 0, area);
			return matrix;
		}
		byte source[] = yuvData;
		for(int y = 0; y < height; y++)
		{
			System.arraycopy(source, inputOffset, matrix, y * width, width);
			inputOffset += dataWidth;
		}

		return matrix;
	}

	public final void reverseRows(int width, int height)
	{
		byte data[] = yuvData;
		for(int y = 0; y < height; y++)
		{
			int first = top * dataWidth + left + y * dataWidth;
			// Swaps bytes from both ends toward the middle. For width 5 it swaps offsets 0 and 4,
			// then 1 and 3, and leaves 2 in place.
			int middle = first + width / 2;
			int last = (first + width) - 1;
			do
			{
				if(first >= middle)
					break;
				byte temp = data[first];
				data[first] = data[last];
				data[last] = temp;
				first++;
				last--;
			} while(true);
		}

	}
}
