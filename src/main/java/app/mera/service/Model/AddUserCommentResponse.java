package app.mera.service.Model;

/**
 * Reply to AddUserComment; the caller only needs it to arrive.
 */
public class AddUserCommentResponse {
}
