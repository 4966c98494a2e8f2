package com.jalbenia.guanxinbing.patient.member.bean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads an amount that the server sends as "" until it is known (refund_actual_fee before the
 * refund is paid) as 0; any other value is read as a number, as Gson reads a float.
 */
public class EmptyAsZeroFloatAdapter extends TypeAdapter<Float> {

	@Override
	public void write(JsonWriter out, Float value) throws IOException {
		out.value(value);
	}

	@Override
	public Float read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		String text = in.nextString();
		return text.isEmpty() ? 0f : Float.valueOf(text);
	}
}
