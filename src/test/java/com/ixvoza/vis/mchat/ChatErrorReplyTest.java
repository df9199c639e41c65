/*
 * Checks how the chat error handler reads an HTTP error whose JSON body has no message field. It
 * builds a 503 Retrofit error with such a body and expects a VFChatException that carries the
 * status code. The exception's message should be built from the status line.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatErrorReplyTest {

    @Test
    public void errorBodyWithoutMessageFallsBackToTheStatus() {
        String url = "http://127.0.0.1:8098/genesys/2/chat/youth/Chat";
        Response response = new Response(url, 503, "Service Unavailable", new ArrayList<Header>(),
                new TypedByteArray("application/json", "{\"exception\":\"Unavailable\"}".getBytes()));
        RetrofitError cause = RetrofitError.httpError(url, response, new VFChatJsonConverter(new Gson()), GenesysSession.class);

        VFChatException error = (VFChatException) new VFChatErrorHandler().handleError(cause);

        assertEquals(503, error.getCode());
        // The status code and reason phrase are joined with a space.
        assertEquals("503 Service Unavailable", error.getMessage());
    }
}
