package garvetor.global;

/**
 * Made once by each ServerRequestSender. It holds no state: the requests themselves go through
 * Volley's queue in ServerRequestSender and uploads through UploadImageMultipart.
 */
public class AppController {
}
