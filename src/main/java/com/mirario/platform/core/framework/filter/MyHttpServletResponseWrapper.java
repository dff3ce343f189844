/*
 * Sends everything written through getOutputStream or getWriter into an in-memory buffer. Nothing
 * reaches the client until the caller takes getResponseData and writes it to the real response.
 */
package com.mirario.platform.core.framework.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 缓存响应体，由调用者通过getResponseData取出后再写回真实响应
 */
public class MyHttpServletResponseWrapper extends HttpServletResponseWrapper {

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * Created on first use, so repeated getWriter calls share one writer. Its encoding is fixed at
	 * that moment.
	 */
	private PrintWriter writer;

	private final ServletOutputStream out = new ServletOutputStream() {
		@Override
		public void write(int b) throws IOException {
			buffer.write(b);
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void setWriteListener(WriteListener writeListener) {
		}
	};

	public MyHttpServletResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			String encoding = getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding();
			// Writes into the same buffer as the output stream. A charset set after the first
			// getWriter call has no effect.
			writer = new PrintWriter(new OutputStreamWriter(buffer, encoding));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
		// OutputStreamWriter holds characters back until it is flushed. Without this, the last
		// text written would be missing from the buffer.
		if (writer != null) {
			writer.flush();
		}
	}

	/**
	 * Dropped so no length reaches the real response from the code that writes into the buffer.
	 */
	@Override
	public void setContentLength(int len) {
	}

	public byte[] getResponseData() throws IOException {
		// Flushes first so text still held in the writer is included in the returned bytes.
		flushBuffer();
		return buffer.toByteArray();
	}
}
