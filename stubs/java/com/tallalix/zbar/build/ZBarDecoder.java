/*
 * Replacement for the ZBar decoder (com.tallalix.zbar.build.ZBarDecoder, a native library, not served):
 * the member CaptureActivity calls, handing the decoding to ZXing core. It reads the luminance (Y)
 * plane at the start of a preview frame (NV21 / YUV420SP), cropped to the scan window.
 */
package com.tallalix.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZBarDecoder {

	/**
	 * Decodes the first code found in the crop (x, y, cropWidth, cropHeight) of a width x height
	 * frame. The crop is limited to the frame. Returns the code's text, or null when none is found.
	 */
	public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
		x = Math.max(0, Math.min(x, width));
		y = Math.max(0, Math.min(y, height));
		cropWidth = Math.min(cropWidth, width - x);
		cropHeight = Math.min(cropHeight, height - y);
		if (cropWidth <= 0 || cropHeight <= 0) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				x, y, cropWidth, cropHeight, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = new MultiFormatReader().decode(bitmap);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
