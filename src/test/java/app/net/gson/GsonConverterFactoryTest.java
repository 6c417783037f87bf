/*
 * Checks the project's GsonConverterFactory through a Retrofit instance, which looks the
 * converters up from the factory given to its builder. A JSON body is read into Score and written
 * back byte for byte with the same media type. A truncated body makes conversion throw, yet the
 * source under the body must still be closed.
 */
package app.net.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactoryTest {

    static class Score {
        String name;
        int score;
    }

    /**
     * The non-ASCII ë makes the round trip test UTF-8 decoding and encoding; the key order follows
     * Score's fields, and the exact string match below depends on it.
     */
    private static final String JSON = "{\"name\":\"Zoë\",\"score\":3}";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * The builder requires a base URL, but no request is ever sent.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.createDefault())
            .build();

    @Test
    public void convertsJsonBodiesBothWays() throws Exception {
        Converter<ResponseBody, Score> fromJson = retrofit.responseBodyConverter(Score.class, new Annotation[0]);
        Score score = fromJson.convert(ResponseBody.create(MEDIA_TYPE, JSON));
        assertEquals("Zoë", score.name);
        assertEquals(3, score.score);

        Converter<Score, RequestBody> toJson = retrofit.requestBodyConverter(Score.class, new Annotation[0], new Annotation[0]);
        RequestBody body = toJson.convert(score);
        assertEquals(MEDIA_TYPE, body.contentType());
        Buffer written = new Buffer();
        body.writeTo(written);
        // An exact match, so any added whitespace, reordered key or escaped ë fails the test.
        assertEquals(JSON, new String(written.readByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void malformedJsonThrowsAndClosesTheBody() {
        // A one-element array, so the anonymous source can record its close; a captured local
        // boolean could not be assigned.
        boolean[] closed = {false};
        ForwardingSource source = new ForwardingSource(new Buffer().writeUtf8("{\"name\":")) {
            @Override public void close() {
                closed[0] = true;
            }
        };
        // A length of -1 marks the content length as unknown, so the converter reads the source
        // until it runs out after {"name":.
        ResponseBody body = ResponseBody.create(MEDIA_TYPE, -1, Okio.buffer(source));
        Converter<ResponseBody, Score> fromJson = retrofit.responseBodyConverter(Score.class, new Annotation[0]);
        assertThrows(Exception.class, () -> fromJson.convert(body));
        // Proves the converter closes the body even though parsing threw.
        assertTrue(closed[0]);
    }
}
