/*
 * Stand-in for the platform's microservice host, and the program's start.
 * Arguments: the JSON data file and the current user's id. Then one call per stdin line:
 * <implementation class> <method> <JSON array of arguments>. Each argument is converted to the
 * method's parameter type (JSON objects become DynamicObjects), the method is called on a new
 * instance, and the result is printed as one JSON line; an exception prints
 * "error: <class>: <message>" and the host reads on.
 */
package kd.bos.mservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;

public final class ServiceHost {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            .registerModule(new SimpleModule()
                    .addSerializer(DynamicObject.class, new JsonSerializer<DynamicObject>() {
                        @Override
                        public void serialize(DynamicObject value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                            gen.writeObject(value.getProperties());
                        }
                    })
                    .addDeserializer(DynamicObject.class, new JsonDeserializer<DynamicObject>() {
                        @Override
                        public DynamicObject deserialize(JsonParser parser, DeserializationContext context) throws IOException {
                            return (DynamicObject) InMemoryStore.toValue(parser.readValueAsTree());
                        }
                    })
                    .addDeserializer(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
                            Date date = InMemoryStore.parseDate(parser.getValueAsString());
                            if (date == null) {
                                throw context.weirdStringException(parser.getText(), Date.class, "not yyyy-MM-dd[ HH:mm:ss]");
                            }
                            return date;
                        }
                    }));

    private ServiceHost() {
    }

    public static void main(String[] args) throws IOException {
        try (InputStream data = Files.newInputStream(Paths.get(args[0]))) {
            InMemoryStore.load(data);
        }
        RequestContext.get().setCurrUserId(Long.parseLong(args[1]));
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            if (!line.trim().isEmpty()) {
                System.out.println(call(line));
            }
        }
    }

    /** Runs one line and gives the line to print. */
    public static String call(String line) {
        try {
            String[] parts = line.trim().split("\\s+", 3);
            Class<?> type = Class.forName(parts[0]);
            JsonNode arguments = MAPPER.readTree(parts.length > 2 ? parts[2] : "[]");
            Method method = Arrays.stream(type.getMethods())
                    .filter(candidate -> candidate.getName().equals(parts[1]) && candidate.getParameterCount() == arguments.size())
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(parts[1] + " with " + arguments.size() + " arguments"));
            Type[] parameterTypes = method.getGenericParameterTypes();
            Object[] values = new Object[parameterTypes.length];
            for (int index = 0; index < values.length; index++) {
                values[index] = MAPPER.readerFor(MAPPER.constructType(parameterTypes[index])).readValue(arguments.get(index));
            }
            return MAPPER.writeValueAsString(method.invoke(type.getDeclaredConstructor().newInstance(), values));
        } catch (InvocationTargetException e) {
            return "error: " + e.getCause().getClass().getName() + ": " + e.getCause().getMessage();
        } catch (Exception e) {
            return "error: " + e.getClass().getName() + ": " + e.getMessage();
        }
    }
}
