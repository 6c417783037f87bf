/*
 * Serializes a value into a JSON request body with a Gson type adapter. It writes through a UTF-8
 * writer into an in-memory Okio buffer, and the buffer's bytes become the body under a fixed JSON
 * media type.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
   private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
   private static final Charset UTF_8 = Charset.forName("UTF-8");

   private final Gson gson;
   private final TypeAdapter<T> adapter;

   @Override public RequestBody convert(T value) throws IOException {
      return toRequestBody(value);
   }

   GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
   }

   public RequestBody toRequestBody(T value) throws IOException {
      Buffer buffer = new Buffer();
      OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      // Getting the writer from gson applies that instance's writer settings, so the output
      // matches how the Gson object was configured.
      JsonWriter jsonWriter = gson.newJsonWriter(writer);
      adapter.write(jsonWriter, value);
      // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
      // could miss text still held inside the writer.
      jsonWriter.close();
      return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
   }
}
