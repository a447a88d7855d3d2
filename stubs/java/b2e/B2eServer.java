// Stand-in for the bank's B2E front-end, which cannot be had here: it answers b2eElectNoteQryNew from a CSV file.
package b2e;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class B2eServer {
    private static final String[] COLUMNS = {"innerNo", "AcNo", "TrsDate", "LoanFlag", "TrsAmount", "svrId", "FileName", "printed"};

    /** Arguments: port, data file, the userId and the password that it accepts. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("B2E stand-in listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, String dataFile, String userId, String password) throws IOException {
        List<String> rows = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/eweb/b2e/connect.do", exchange -> {
            Element answer;
            try {
                answer = answer(new SAXBuilder().build(exchange.getRequestBody()).getRootElement(), rows, userId, password);
            } catch (Exception e) {
                answer = status("E9999", "bad request: " + e.getMessage());
            }
            reply(exchange, answer);
        });
        server.start();
        return server;
    }

    private static Element answer(Element request, List<String> rows, String userId, String password) {
        Element header = request.getChild("requestHeader");
        if (!"b2eElectNoteQryNew".equals(request.getAttributeValue("trnCode"))) {
            return status("E1001", "unknown trnCode " + request.getAttributeValue("trnCode"));
        }
        if (!userId.equals(header.getChildText("userId")) || !password.equals(header.getChildText("userPswd"))) {
            return status("E1002", "wrong userId or password for " + header.getChildText("userId"));
        }
        Element body = request.getChild("xDataBody");
        String account = body.getChildText("saAcctNo");
        String printState = body.getChildText("PrintState");
        String begin = body.getChildText("BeginDate");
        String end = body.getChildText("EndDate");
        int pageNo = Integer.parseInt(body.getChildText("pageNo"));
        int pageSize = Integer.parseInt(body.getChildText("pageSize"));
        List<String[]> found = new ArrayList<>();
        for (String row : rows.subList(1, rows.size())) {
            String[] fields = row.split(",", -1);
            boolean printed = "1".equals(fields[7]);
            if (fields[1].equals(account)
                    && fields[2].compareTo(begin) >= 0 && fields[2].compareTo(end) <= 0
                    && ("0".equals(printState) || printed == "1".equals(printState))) {
                found.add(fields);
            }
        }
        Element root = status("0", "ok");
        Element list = new Element("List");
        root.addContent(new Element("xDataBody").addContent(list));
        int from = Math.min((pageNo - 1) * pageSize, found.size());
        for (String[] fields : found.subList(from, Math.min(from + pageSize, found.size()))) {
            Element map = new Element("Map");
            for (int i = 0; i < 7; i++) {
                if (!fields[i].isEmpty()) {
                    map.addContent(new Element(COLUMNS[i]).setText(fields[i]));
                }
            }
            list.addContent(map);
        }
        return root;
    }

    private static Element status(String code, String message) {
        Element status = new Element("status")
                .addContent(new Element("code").setText(code))
                .addContent(new Element("message").setText(message));
        return new Element("CMBC").addContent(new Element("responseHeader").addContent(status));
    }

    private static void reply(HttpExchange exchange, Element root) throws IOException {
        byte[] bytes = new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(new Document(root)).getBytes("GBK");
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=GBK");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
