// Stand-in do backend do app (get_busca_imagens.php), que não está disponível aqui. Escrito a partir
// do lado do app: recebe o POST com termo_busca e pagina_atual e responde um array JSON com a página
// pedida (10 por página, a primeira é "1") das imagens de imagens.tsv cujas tags contêm o termo.
// Também serve os GIFs de img/, com links montados a partir do endereço pelo qual foi acessado.
// Uso, a partir da pasta do projeto: java stubs/backend/ServidorBackend.java <porta>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServidorBackend {

    static final String CAMINHO = "/beta_app/ajax/mensagens_e_memes/get_busca_imagens.php";
    static final Path PASTA = Paths.get("stubs", "backend");
    static final int POR_PAGINA = 10;

    public static void main(String[] args) throws IOException {
        int porta = Integer.parseInt(args[0]);
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext(CAMINHO, ServidorBackend::buscarImagens);
        servidor.createContext("/img/", ServidorBackend::enviarImagem);
        servidor.start();
        System.out.println("Backend stand-in em http://127.0.0.1:" + porta + CAMINHO);
    }

    static void buscarImagens(HttpExchange troca) throws IOException {
        if (!troca.getRequestMethod().equals("POST")) {
            responder(troca, 405, "text/plain", "Use POST".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = lerFormulario(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String termo = form.getOrDefault("termo_busca", "").toLowerCase(Locale.ROOT);
        int pagina;
        try {
            pagina = Integer.parseInt(form.getOrDefault("pagina_atual", "1"));
        } catch (NumberFormatException erro) {
            responder(troca, 400, "text/plain", "pagina_atual inválida".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + troca.getRequestHeaders().getFirst("Host") + "/img/";

        // Pula o cabeçalho e conta só as linhas cujas tags contêm o termo; "" pega todas.
        List<String> linhas = Files.readAllLines(PASTA.resolve("imagens.tsv"), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("[");
        int encontradas = 0;
        for (String linha : linhas.subList(1, linhas.size())) {
            String[] campos = linha.split("\t");
            if (!campos[2].toLowerCase(Locale.ROOT).contains(termo)) {
                continue;
            }
            encontradas++;
            if (encontradas > (pagina - 1) * POR_PAGINA && encontradas <= pagina * POR_PAGINA) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"img_id\":").append(texto(campos[0]))
                        .append(",\"img_link\":").append(texto(base + campos[1]))
                        .append(",\"img_tags\":").append(texto(campos[2])).append("}");
            }
        }
        json.append("]");
        responder(troca, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void enviarImagem(HttpExchange troca) throws IOException {
        String nome = troca.getRequestURI().getPath().substring("/img/".length());
        Path arquivo = PASTA.resolve("img").resolve(nome);
        if (nome.contains("/") || nome.contains("..") || !Files.isRegularFile(arquivo)) {
            responder(troca, 404, "text/plain", "Imagem não encontrada".getBytes(StandardCharsets.UTF_8));
            return;
        }
        responder(troca, 200, "image/gif", Files.readAllBytes(arquivo));
    }

    static Map<String, String> lerFormulario(String corpo) {
        Map<String, String> form = new HashMap<>();
        for (String par : corpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                form.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String texto(String valor) {
        return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void responder(HttpExchange troca, int codigo, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(codigo, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
