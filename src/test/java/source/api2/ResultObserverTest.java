/*
 * Checks how ResultObserver routes a result envelope parsed by Gson to a DataCallback. A zero code
 * with data goes to onDataLoaded. An empty list, a nonzero code or a transport error goes to
 * onDataNotAvailable as a DataException. The shared callback records whichever branch fired into
 * loaded or failed, so each test asserts that one is null and inspects the other. JUnit makes a
 * fresh instance per test method, so both fields start null each time.
 */
package source.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import base.DataException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import model.Chapter;
import model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import source.datasource.DataCallback;

/**
 * The server's {code, message, data, meta} envelope, read by Gson and judged by ResultObserver.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultObserverTest {

    private Result<?> loaded;
    private DataException failed;

    /**
     * One Object-typed callback serves every observer below, so delivered data must be cast back,
     * as the first test does with Chapter.
     */
    private final DataCallback<Object> callback = new DataCallback<Object>() {
        @Override
        public void onDataLoaded(Result<Object> result) {
            loaded = result;
        }

        @Override
        public void onDataNotAvailable(DataException e) {
            failed = e;
        }
    };

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson builds Chapter or
     * List<Chapter> inside data rather than plain maps.
     */
    private <T> Result<T> parse(String json, TypeToken<Result<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void codeZeroDeliversTheData() {
        // Nested albumList and meta are included so the parse covers more than the top-level code:
        // bookId 3 must come back as a Long and the first album's height as 900.
        Result<Chapter> result = parse("{\"code\":0,\"message\":\"ok\",\"data\":{\"id\":7,\"bookId\":3,"
                + "\"chapterNo\":2,\"isOnline\":1,\"albumList\":[{\"id\":1,\"width\":600,\"height\":900}]},"
                + "\"meta\":{\"hasMorePage\":true}}", new TypeToken<Result<Chapter>>() {});
        new ResultObserver<Result<Chapter>>(callback).onNext(result);

        assertNull(failed);
        Chapter chapter = (Chapter) loaded.getData();
        assertEquals(Long.valueOf(3), chapter.getBookId());
        assertEquals(900, chapter.getAlbumList().get(0).getHeight());
        assertTrue(loaded.getMeta().isHasMorePage());
    }

    @Test
    public void emptyListIsNotAvailable() {
        // Code 0 alone is not enough: an empty data list is expected as a failure named
        // data_list_empty that still keeps code 0 and the meta, so the caller can see hasMorePage
        // false.
        Result<List<Chapter>> result = parse("{\"code\":0,\"data\":[],\"meta\":{\"hasMorePage\":false,\"totalCount\":0}}",
                new TypeToken<Result<List<Chapter>>>() {});
        new ResultObserver<Result<List<Chapter>>>(callback).onNext(result);

        assertNull(loaded);
        assertEquals("data_list_empty", failed.getMessage());
        assertEquals(0, failed.getCode());
        assertEquals(false, failed.getMeta().isHasMorePage());
    }

    @Test
    public void otherCodeBecomesDataException() {
        // No data field is sent; the expected exception carries the server's message and code
        // unchanged, plus meta values such as pointBalance 5.
        Result<Chapter> result = parse("{\"code\":300001,\"message\":\"locked\",\"meta\":{\"pointBalance\":5}}",
                new TypeToken<Result<Chapter>>() {});
        new ResultObserver<Result<Chapter>>(callback).onNext(result);

        assertNull(loaded);
        assertEquals("locked", failed.getMessage());
        assertEquals(300001, failed.getCode());
        assertEquals(5, failed.getMeta().getPointBalance());
    }

    @Test
    public void transportErrorHasCodeMinusOne() {
        // onError skips the envelope entirely, so the expected exception has code -1, the
        // throwable's message and no meta.
        new ResultObserver<Result<Chapter>>(callback).onError(new IOException("timeout"));

        assertEquals("timeout", failed.getMessage());
        assertEquals(-1, failed.getCode());
        assertNull(failed.getMeta());
    }

    @Test
    public void errorWithoutMessageStillReachesTheCaller() {
        // With a null exception message, the expected text is the exception's class name, so the
        // caller still receives a readable message.
        new ResultObserver<Result<Chapter>>(callback).onError(new IOException());

        assertEquals(-1, failed.getCode());
        assertEquals("java.io.IOException", failed.getMessage());
    }
}
