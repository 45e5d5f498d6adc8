/*
 * An immutable holder for the POST content type, made through its builder, which defaults to form
 * encoding when setContentType is not called.
 */
package lib.android.core.http;

public class HttpRequestConfig {
    private final String contentType;

    private HttpRequestConfig(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public static class HttpRequestConfigBuilder {
        private String contentType = "application/x-www-form-urlencoded";

        public HttpRequestConfigBuilder setContentType(String contentType) {
            // Returns the builder, so calls can be chained before build.
            this.contentType = contentType;
            return this;
        }

        public HttpRequestConfig build() {
            return new HttpRequestConfig(contentType);
        }
    }
}
