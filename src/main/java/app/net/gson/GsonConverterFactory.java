package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson for JSON. <p> Because Gson is so
 * flexible in the types it supports, this converter assumes that it can handle all types. </p>
 */
public final class GsonConverterFactory extends Converter.Factory {

   /**
    * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
    * will use UTF-8.
    */
   public static GsonConverterFactory createDefault() {
      return create(new Gson());
   }

   /** Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
    */
   public static GsonConverterFactory create(Gson gson) {
      return new GsonConverterFactory(gson);
   }

   private final Gson gson;

   private GsonConverterFactory(Gson gson) {
      // A null Gson is rejected here rather than failing later, on the first conversion.
      if (gson == null) throw new NullPointerException("gson == null");
      this.gson = gson;
   }

   @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                 Annotation[] annotations,
                                 Retrofit retrofit) {
      // Annotations are ignored and no type is declined, so this factory claims every type it is
      // asked about. A type Gson cannot handle fails inside getAdapter.
      TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
      return new GsonResponseBodyConverter<>(gson, adapter);
   }

   @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                 Annotation[] annotations,
                                 Annotation[] methodAnnotations,
                                 Retrofit retrofit) {
      TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
      return new GsonRequestBodyConverter<>(gson, adapter);
   }
}
