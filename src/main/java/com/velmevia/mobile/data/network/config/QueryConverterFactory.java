/*
 * Retrofit converter factory that supplies a string converter for Date parameters only. For any
 * other type it returns null, so Retrofit falls through to later factories or its default toString
 * conversion. Dates are formatted as ISO-like text with milliseconds and a numeric zone offset,
 * using a per-thread SimpleDateFormat.
 */
package com.velmevia.mobile.data.network.config;

import retrofit2.Retrofit;
import retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QueryConverterFactory extends Converter.Factory
{

    public static QueryConverterFactory create()
    {
        return new QueryConverterFactory();
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit)
    {
        // Exact class identity, so Date subclasses do not match.
        if (type == Date.class)
        {
            return DateQueryConverter.INSTANCE;
        }
        return null;
    }

    public static final class DateQueryConverter implements Converter<Date, String>
    {
        static final QueryConverterFactory.DateQueryConverter INSTANCE = new QueryConverterFactory.DateQueryConverter();

        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
         */
        private static final ThreadLocal<DateFormat> DF = new ThreadLocal<DateFormat>()
        {
            @Override
            public DateFormat initialValue()
            {
                return newDateFormat();
            }
        };

        public static SimpleDateFormat newDateFormat() {
            return getDateFormat();
        }

        private static SimpleDateFormat getDateFormat()
        {
            // No time zone is set, so the device default applies: 2:05:09.007 pm at +09:00 renders
            // its time part as "14:05:09.007+0900".
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.KOREA);
        }

        @Override
        public String convert(Date value)
        {
            DateFormat dateFormat;
            // get() fills each thread's slot from initialValue. The fresh format below is built
            // only if that slot is null.
            if ((dateFormat = QueryConverterFactory.DateQueryConverter.DF.get()) != null)
            {
                return dateFormat.format(value);
            }
            return getDateFormat().format(value);
        }

        private DateQueryConverter()
        {
        }
    }
}
