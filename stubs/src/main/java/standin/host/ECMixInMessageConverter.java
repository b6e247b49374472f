// Stand-in for the host server's framework (not part of this project's code): the JSON message
// converter of the host's REST dispatchers. A returned object whose class carries @ECMixIn is
// written by a mapper that has the annotation's target/mix-in pairs registered.
package standin.host;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

public class ECMixInMessageConverter extends MappingJackson2HttpMessageConverter {

    private final Map<Class<?>, ObjectMapper> mappers = new ConcurrentHashMap<>();

    public ECMixInMessageConverter() {
        super(new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
    }

    @Override
    protected void writeInternal(Object object, Type type, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        ECMixIn mixIn = object == null ? null : object.getClass().getAnnotation(ECMixIn.class);
        if (mixIn == null) {
            super.writeInternal(object, type, outputMessage);
            return;
        }
        ObjectMapper mapper = mappers.computeIfAbsent(object.getClass(), c -> {
            ObjectMapper m = getObjectMapper().copy();
            Class<?>[] pairs = mixIn.classes();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                m.addMixIn(pairs[i], pairs[i + 1]);
            }
            return m;
        });
        outputMessage.getHeaders().setContentType(org.springframework.http.MediaType.APPLICATION_JSON_UTF8);
        mapper.writeValue(outputMessage.getBody(), object);
    }
}
