/*
 * Retrofit interface for the chat server and the post-chat survey server: each method sends one
 * asynchronous request and delivers the parsed JSON model to its Callback. The path is always the
 * whole resource string placed unencoded after a leading slash through @EncodedPath, so callers
 * strip their own first slash and keep inner slashes and any query text as they are. The POST
 * calls send form-encoded bodies with a _verbose flag; postChatRequest is a plain GET sent through
 * the separate post-chat adapter.
 */
package com.ixvoza.vis.mchat;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

interface GenesysRequests {

     @FormUrlEncoded
     @POST("/{resource}")
     void sessionIDRequest(
         @EncodedPath("resource") String resource,
         @Field("_verbose") boolean verbose,
         Callback<GenesysSession> cb);

     /**
      * Parameter annotations give the server's form keys; GenesysService sends the same topic as
      * subject and TopicSelected, and FirstName again as userDisplayName.
      */
     @FormUrlEncoded
     @POST("/{resource}")
     void chatStartRequest(
         @EncodedPath("resource") String resource,
         @Field("_verbose") boolean verbose,
         @Field("subject") String subject,
         @Field("FirstName") String firstName,
         @Field("LastName") String lastName,
         @Field("EmailAddress") String emailAddress,
         @Field("LoggedIn") boolean loggedIn,
         @Field("TranscriptEmailAddress") String transcriptEmailAddress,
         @Field("Message") String message,
         @Field("TopicSelected") String topicSelected,
         @Field("MSISDN") String msisdn,
         @Field("userDisplayName") String userDisplayName,
         @Field("PhoneNumber") String phoneNumber,
         @Field("TopicSelectedValue") String topicSelectedValue,
         Callback<GenesysStart> cb);

     /**
      * message is empty on timer polls and carries the user's text when a message is sent.
      */
     @FormUrlEncoded
     @POST("/{resource}")
     void refreshRequest(
         @EncodedPath("resource") String resource,
         @Field("message") String message,
         @Field("_verbose") boolean verbose,
         Callback<GenesysRefresh> cb);

     @FormUrlEncoded
     @POST("/{resource}")
     void typingStartRequest(
         @EncodedPath("resource") String resource,
         @Field("_verbose") boolean verbose,
         Callback<GenesysTypingStart> cb);

     @FormUrlEncoded
     @POST("/{resource}")
     void typingStopRequest(
         @EncodedPath("resource") String resource,
         @Field("_verbose") boolean verbose,
         Callback<GenesysTypingStop> cb);

     @FormUrlEncoded
     @POST("/{resource}")
     void disconnectRequest(
         @EncodedPath("resource") String resource,
         @Field("_verbose") boolean verbose,
         Callback<GenesysDisconnect> cb);

     @GET("/{resource}")
     void postChatRequest(
         @EncodedPath("resource") String resource,
         Callback<PostChat> cb);

}
