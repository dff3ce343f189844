/*
 * Reads the whole request body into memory once, in the constructor. Every later getInputStream or
 * getReader call starts over from the first byte, so the body can be read many times.
 */
package com.mirario.platform.core.framework.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * 缓存请求体，使其可以被多次读取
 */
public class MyHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private final byte[] body;

	public MyHttpServletRequestWrapper(HttpServletRequest request) throws IOException {
		super(request);
		// 表单参数须在读取请求体之前解析，否则会随请求体被读走
		request.getParameterMap();
		// The entire body is held in memory for the life of the wrapper.
		body = StreamUtils.copyToByteArray(request.getInputStream());
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		// A new stream on each call, so one reader's position never affects another.
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			@Override
			public int read() throws IOException {
				return in.read();
			}

			@Override
			public boolean isFinished() {
				// True once every cached byte has been read.
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			// The data is already in memory, so the stream is always ready and the listener is
			// ignored.
			@Override
			public void setReadListener(ReadListener readListener) {
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException {
		// Falls back to UTF-8 when the request names no charset.
		String encoding = getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding();
		return new BufferedReader(new InputStreamReader(getInputStream(), encoding));
	}
}
