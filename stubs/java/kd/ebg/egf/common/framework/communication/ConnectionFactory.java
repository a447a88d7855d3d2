// Stand-in for the host platform.
package kd.ebg.egf.common.framework.communication;

import com.google.common.io.CharStreams;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConnectionFactory {
    private String host;
    private String port;
    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public String send(String request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":" + port + uri).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        headers.forEach(connection::setRequestProperty);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes("GBK"));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "GBK")) {
            return CharStreams.toString(in);
        }
    }
}
