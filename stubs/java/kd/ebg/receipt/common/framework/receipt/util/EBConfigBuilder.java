// Stand-in for the host platform.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public Object buildConfig(Class<?> type, String bankLoginId) {
        try (InputStream in = EBConfigBuilder.class.getResourceAsStream("/" + bankLoginId + ".properties")) {
            Properties settings = new Properties();
            settings.load(in);
            Object config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (settings.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(config, settings.getProperty(field.getName()));
                }
            }
            return config;
        } catch (Exception e) {
            throw new ReceiptException("no settings for bank login " + bankLoginId + ": " + e);
        }
    }
}
