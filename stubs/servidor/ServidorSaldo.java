// Replacement for the balance web service at Ws.SERVIDOR, which can't be had here: a JDK HTTP server
// that answers saldobip.php from the card table in tarjetas.txt beside this file, one card a line:
// tarjeta;saldo;fecha;rut of its owner (empty when the card has none).
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorSaldo {
	public static final String RUTA = "/saldobip/saldobip.php";

	/** Serves on localhost at the port (0 takes a free one), reading the table from the working folder. */
	public static HttpServer iniciar(int puerto) throws IOException {
		Map<String, String[]> tarjetas = new HashMap<>();
		for (String linea : Files.readAllLines(Paths.get("stubs/servidor/tarjetas.txt"), UTF_8)) {
			String[] campos = linea.split(";", -1);
			tarjetas.put(campos[0], campos);
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext(RUTA, intercambio -> {
			Map<String, String> consulta = new HashMap<>();
			String query = intercambio.getRequestURI().getRawQuery();
			for (String par : (query == null ? "" : query).split("&")) {
				String[] claveValor = par.split("=", 2);
				consulta.put(claveValor[0], claveValor.length > 1 ? URLDecoder.decode(claveValor[1], UTF_8) : "");
			}
			// A card registered to a rut answers "1" until its owner's rut is given; an unknown card ";".
			String[] tarjeta = tarjetas.get(consulta.get("bip"));
			String respuesta = tarjeta == null ? ";"
					: !tarjeta[3].isEmpty() && !tarjeta[3].equals(consulta.get("rut")) ? "1"
					: tarjeta[1] + ";" + tarjeta[2];
			byte[] cuerpo = respuesta.getBytes(UTF_8);
			intercambio.sendResponseHeaders(200, cuerpo.length);
			intercambio.getResponseBody().write(cuerpo);
			intercambio.close();
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]));
		System.out.println("http://localhost:" + servidor.getAddress().getPort() + RUTA);
	}
}
