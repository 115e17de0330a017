package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeEach;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.context.RequestContext;
import kd.bos.mservice.ServiceHost;
import kd.bos.orm.InMemoryStore;

/**
 * Loads the sample data and makes user 1 current before each test, as the host does, and runs
 * calls through the host. JSON in the tests is written with single quotes.
 */
abstract class HostTestSupport {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @BeforeEach
    void loadSampleData() throws IOException {
        try (InputStream data = Files.newInputStream(Paths.get("stubs/data/sample.json"))) {
            InMemoryStore.load(data);
        }
        RequestContext.get().setCurrUserId(1L);
    }

    static JsonNode json(String singleQuoted) throws IOException {
        return MAPPER.readTree(singleQuoted.replace('\'', '"'));
    }

    /** Runs "service method" of this package with the arguments and parses the printed result. */
    static JsonNode call(String serviceAndMethod, String arguments) throws IOException {
        String printed = ServiceHost.call("kd.wtc.wtabm.mservice." + serviceAndMethod + " " + arguments.replace('\'', '"'));
        assertFalse(printed.startsWith("error:"), printed);
        return MAPPER.readTree(printed);
    }

    /** One field of every element of a JSON array, joined by commas. */
    static String values(JsonNode array, String field) {
        return StreamSupport.stream(array.spliterator(), false).map(element -> element.get(field).asText())
                .collect(Collectors.joining(","));
    }
}
