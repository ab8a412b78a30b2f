// Stand-in for the house-ads and version service that HttpConnectionUtils posts to (the code names
// no address for it). It takes the form ServiceDelegate posts (commande=getads&adsid=...,
// commande=checkverstion&appid=...) and answers in the JSON form AdsControl parses
// ({"success","product","url_store","linkapp"}): getads with no ad (an empty product), checkverstion
// with the latest version of that app, given when the server starts (an unknown app: success 0).
// Start: java ... server.AdsServer <port> [appid=version ...].
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdsServer {
    /** The latest version of each app, by appid. */
    public final Map<String, String> versions = Collections.synchronizedMap(new HashMap<String, String>());
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        AdsServer ads = new AdsServer();
        for (int i = 1; i < args.length; i++) {
            String[] app = args[i].split("=", 2);
            ads.versions.put(app[0], app[1]);
        }
        ads.start(new InetSocketAddress(Integer.parseInt(args[0])));
        System.out.println("Serving house ads and versions on http://localhost:" + ads.getPort() + "/");
    }

    /** Starts serving on the address (port 0 = any free port). */
    public void start(InetSocketAddress address) throws IOException {
        server = BaseApisServer.serve(address, "/", new BaseApisServer.FormAnswer() {
            @Override
            public JsonObject answer(String path, Map<String, String> form) {
                return AdsServer.this.answer(form);
            }
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private JsonObject answer(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        String version = versions.get(form.get("appid"));
        boolean ads = "getads".equals(form.get("commande"));
        boolean known = "checkverstion".equals(form.get("commande")) && version != null;
        answer.addProperty("success", ads || known ? 1 : 0);
        answer.addProperty("product", known ? version : "");
        answer.addProperty("url_store", "");
        // An empty linkapp sends an update to the store page of the app itself.
        answer.addProperty("linkapp", "");
        return answer;
    }
}
