package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import d.ad;
import d.af;

import f.e_2;
import f.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson for JSON. <p> Because Gson is so
 * flexible in the types it supports, this converter assumes that it can handle all types. </p>
 */
public final class GsonConverterFactory extends e_2.a_2 {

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

   @Override public e_2<af, ?> a(Type type,
                                 Annotation[] annotations,
                                 n retrofit) {
      // Annotations are ignored and no type is declined, so this factory claims every type it is
      // asked about. A type Gson cannot handle fails inside getAdapter.
      TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
      return new GsonResponseBodyConverter<>(gson, adapter);
   }

   @Override public e_2<?, ad> a(Type type,
                                 Annotation[] annotations,
                                 Annotation[] methodAnnotations,
                                 n retrofit) {
      TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
      return new GsonRequestBodyConverter<>(gson, adapter);
   }
}
