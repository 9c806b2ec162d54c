package oracle.wlm.servercommon.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Utility for compressing/inflating strings using base 64/java util zip.
 */
public class CompressionHelper {
	
	private WLMLogger m_logger;
	/**
	 * Prefix that marks text produced by getCompressedData.
	 */
	private static String MAGIC_STRING_PREFIX = "b64";
	
	public CompressionHelper(WLMLogger logger) {
		m_logger = logger;
	}
	
	/**
	 * @param document String to check
	 * @return true if the document carries the magic prefix and needs to be inflated, false if not
	 */
	public boolean needsDecoding(String document) {
		return document.startsWith(MAGIC_STRING_PREFIX);
	}
	
	/**
	 * Compresses a string using base64/deflater and a {@link DeflaterOutputStream}
	 * and adds the magic string prefix to the beginning.
	 * 
	 * @param data to compress/encode
	 * @return encoded string
	 */
	public String getCompressedData(String data) {
		// Check arguments
		if (data == null || data.startsWith(MAGIC_STRING_PREFIX)) {
			// Plain text starting with the prefix is refused, since needsDecoding would take it
			// for encoded data.
			throw new IllegalArgumentException();
		}

		// Encode
		String outputStr = null;
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			final byte[] input = data.getBytes("UTF-8");
			// Add base64 encoding to the output stream
			try (OutputStream base64Stream = Base64.getMimeEncoder().wrap(outputStream)) {
				// Compress with a Deflator
				try (OutputStream deflaterStream = new DeflaterOutputStream(base64Stream)) {
					// Compression happens here
					deflaterStream.write(input, 0, input.length);
				} // closes the DeflaterOutputStream
			} // closes the B64 encoder
			// Read only after both streams are closed, so the output is complete; MIME base64
			// output is ASCII with line breaks.
			outputStr = outputStream.toString("UTF-8");
			
			// Get the output string as bytes and optionally log results
			if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
                final int outputLen = outputStr.getBytes("UTF-8").length;
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Deflater Original: "+input.length+" bytes");
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Deflater Compressed: "+outputLen+" bytes");
                // Integer division: 1000 bytes encoded to 300 gives 3, and output longer than the
                // input gives 0.
                int compRatio = input.length/outputLen;
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Compression ratio is " + compRatio + " to 1");
			}
		} catch (UnsupportedEncodingException uce) {
			// Convert the exception to the required type
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", uce);
		} catch (IOException ioe) {
			// Convert the exception to the required type
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", ioe);
		}

		// Add the magic string to the front
		return MAGIC_STRING_PREFIX + outputStr;
	}
	
	/**
	 * Inflates a string that has been compressed with getCompressedData
	 * 
	 * @param data to inflate
	 * @return inflated data
	 */
	public String getInflatedData(String data) {
		// Check arguments
		if (data == null || !data.startsWith(MAGIC_STRING_PREFIX)) {
			throw new IllegalArgumentException();
		}

		// Take off the MAGIC_STRING_PREFIX
		final String toInflateStr = data.substring(MAGIC_STRING_PREFIX.length());
		
		// Inflate
		String outputStr = null;
		try {
			// Use a ByteArrayInputStream obtained from a byte array version of the input data
			try (final InputStream inputStream = new ByteArrayInputStream(toInflateStr.getBytes("UTF-8"))) {
				// Wrap with a B64 MIME decoder
				try (InputStream base64Stream = Base64.getMimeDecoder().wrap(inputStream)) {
					// Wrap with a InflaterInputStream
					try (InputStream inflaterStream = new InflaterInputStream(base64Stream)) {
						// Size of the encoded text without the prefix, logged for comparison.
						final int originalSize =  toInflateStr.getBytes("UTF-8").length;
						// Loop through the inflater stream; decompression happens here
						final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						byte buff[] = new byte[1024];
						int length;
						// read returns -1 at the end of the inflated data; chunks of up to 1024
						// bytes are copied.
						while ((length = inflaterStream.read(buff, 0, buff.length)) != -1) {
							outputStream.write(buff, 0, length);
						}
						// Decoded as UTF-8, matching the encoding used by getCompressedData.
						outputStr = outputStream.toString("UTF-8");
						// Log the results
						m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Inflater Original: "+originalSize+" bytes");
						m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Inflater Decompressed: "+outputStream.size()+" bytes");
					} // Closes the InflaterInputStream
				} // Closes the B64 decoder
			}
		} catch (UnsupportedEncodingException uce) {
			// Convert the exception to the required type
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", uce);
		} catch (IOException ioe) {
			// Convert the exception to the required type
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", ioe);
		}
		
		return outputStr;
	}
	
}
