package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import d.ad;
import d.x;

import e.c_2;

import f.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements e_2<T, ad> {
   private static final x MEDIA_TYPE = x.a("application/json; charset=UTF-8");
   private static final Charset UTF_8 = Charset.forName("UTF-8");

   private final Gson gson;
   private final TypeAdapter<T> adapter;

   @Override public ad a(T value) throws IOException {
      return toRequestBody(value);
   }

   GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
   }

   public ad toRequestBody(T value) throws IOException {
      c_2 buffer = new c_2();
      // The writer encodes in UTF-8 to match the charset declared in MEDIA_TYPE.
      OutputStreamWriter writer = new OutputStreamWriter(buffer.d(), UTF_8);
      JsonWriter jsonWriter = gson.newJsonWriter(writer);
      adapter.write(jsonWriter, value);
      // Closing flushes the writer into buffer before its bytes are taken below. It also throws if
      // the written JSON is incomplete.
      jsonWriter.close();
      return ad.a(MEDIA_TYPE, buffer.s());
   }
}
