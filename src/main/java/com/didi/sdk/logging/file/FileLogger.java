/*
 * Logger that turns each call at or above the current level into one text line, hands it to
 * LogWriter.enqueue, and mirrors it to logcat when LogDispatcher allows. Plain and formatted
 * messages go through writeLine as "time [thread] LEVEL tag - msg"; message-with-map calls go
 * through writeMap as "[LEVEL][time] msg||key=value", with the caller's file, line, class and
 * method added when the header type is LONG. Every public method checks its isXEnabled guard
 * first, so disabled levels build no strings. The threshold, tag and header type come from
 * BaseLogger.
 */
package com.didi.sdk.logging.file;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.BaseLogger;
import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LogDispatcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileLogger extends BaseLogger{
    /**
     * One formatter shared by all instances; it uses the default time zone and ends with a numeric
     * zone offset, and formatTimestamp locks on it because SimpleDateFormat keeps mutable state.
     */
    private final static DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private static String formatTimestamp(Date date){
        synchronized (timestampFormat) {
            return timestampFormat.format(date);
        }
    }

    public FileLogger(Class<?> c){
        super(c);
    }
    public FileLogger(String tag){
        super(tag);
    }

    @Override
    public boolean isTraceEnabled() {
        // A level is enabled when its number is at or above the threshold's number; the other four
        // checks use the same rule.
        return Level.TRACE.level >= logLevel.level ;
    }

    @Override
    public boolean isDebugEnabled() {
        return Level.DEBUG.level >= logLevel.level ;
    }

    @Override
    public boolean isInfoEnabled() {
        return Level.INFO.level >= logLevel.level ;
    }

    @Override
    public boolean isWarnEnabled() {
        return Level.WARN.level >= logLevel.level ;
    }

    @Override
    public boolean isErrorEnabled() {
        return Level.ERROR.level >= logLevel.level;
    }

    @Override
    public void trace(String msg, Throwable t) {
        if(!isTraceEnabled())
            return ;
        // The file line holds only msg; the Throwable goes to logcat alone, so file logs carry no
        // stack trace.
        writeLine(Level.TRACE,msg);

        if(LogDispatcher.isLogcatEnabled()) {
            Log.v(getTag(), msg, t);
        }
    }

    @Override
    public void debug(String msg, Throwable t) {
        if(!isDebugEnabled())
            return ;
        writeLine(Level.DEBUG,msg);

        if(LogDispatcher.isLogcatEnabled()) {
            Log.d(getTag(), msg, t);
        }
    }

    @Override
    public void info(String msg, Throwable t) {
        if(!isInfoEnabled())
            return ;
        writeLine(Level.INFO,msg);

        if(LogDispatcher.isLogcatEnabled()) {
            Log.i(getTag(), msg, t);
        }
    }

    @Override
    public void warn(String msg, Throwable t) {
        if(!isWarnEnabled())
            return ;

        writeLine(Level.WARN,msg);

        if(LogDispatcher.isLogcatEnabled()) {
            Log.w(getTag(), msg, t);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if(!isErrorEnabled())
            return ;
        writeLine(Level.ERROR,msg);

        if(LogDispatcher.isLogcatEnabled()) {
            Log.e(getTag(), msg, t);
        }
    }

    @Override
    public void traceFormat(String format, Object... params) {
        if(!isTraceEnabled())
            return ;
        formatAndLog(Level.TRACE,format,params);

    }

    @Override
    public void debugFormat(String format, Object... params) {
        if(!isDebugEnabled())
            return ;
        formatAndLog(Level.DEBUG,format,params);

    }

    @Override
    public void infoFormat(String format, Object... params) {
        if(!isInfoEnabled())
            return ;
        formatAndLog(Level.INFO,format,params);

    }

    @Override
    public void warnFormat(String format, Object... params) {
        if(!isWarnEnabled())
            return ;
        formatAndLog(Level.WARN,format,params);

    }

    @Override
    public void errorFormat(String format, Object... params) {
        if(!isErrorEnabled())
            return ;
        formatAndLog(Level.ERROR,format,params);

    }

    private void formatAndLog(Level level,String format,Object... params){

        // Formatting runs only when arguments are given, so a format string containing a stray %
        // and no arguments is logged as it stands instead of throwing.
        if(params != null && params.length > 0){
            format = String.format(Locale.getDefault(),format,params);
        }

        // An empty result, including a null format with no arguments, writes nothing to file or
        // logcat.
        if(!TextUtils.isEmpty(format)){
            writeLine(level,format);

            if(LogDispatcher.isLogcatEnabled()) {
                switch (level) {
                    case DEBUG:
                        Log.d(getTag(), format);
                        break;
                    case TRACE:
                        Log.v(getTag(), format);
                        break;
                    case INFO:
                        Log.i(getTag(), format);
                        break;
                    case WARN:
                        Log.w(getTag(), format);
                        break;
                    case ERROR:
                        Log.e(getTag(), format);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void writeLine(Level level,String msg){
        if(TextUtils.isEmpty(msg))
            return ;
        // Example: thread "main", tag "Net" and msg "ok" give the timestamp, then "[main]", then
        // the level's text, then "Net - ok", separated by spaces.
        StringBuilder sb = new StringBuilder();
        //时间点
        sb.append(formatTimestamp(new Date()));
        sb.append(" ");
        //线程名
        sb.append("[").append(Thread.currentThread().getName()).append("]");
        sb.append(" ");
        //日志级别
        sb.append(level.toString());
        sb.append(" ");
        //模块标识
        sb.append(getTag());
        sb.append(" - ");
        //日志详情
        sb.append(msg);
        // Repeats the callers' level test, so writeLine also filters when it is called without a
        // prior check.
        if(level.level >= logLevel.level){
            LogWriter.enqueue(sb.toString());
        }
    }

    @Override
    public void trace(String msg, HashMap<?, ?> params) {
        if(!isTraceEnabled())
            return ;
        writeMap(Level.TRACE,msg,params);
    }

    @Override
    public void debug(String msg, HashMap<?, ?> params) {
        if(!isDebugEnabled())
            return ;
        writeMap(Level.DEBUG,msg,params);
    }

    @Override
    public void info(String msg, HashMap<?, ?> params) {
        if(!isInfoEnabled())
            return ;
        writeMap(Level.INFO,msg,params);
    }

    @Override
    public void warn(String msg, HashMap<?, ?> params) {
        if(!isWarnEnabled())
            return ;
        writeMap(Level.WARN,msg,params);
    }

    @Override
    public void error(String msg, HashMap<?, ?> params) {
        if(!isErrorEnabled())
            return ;
        writeMap(Level.ERROR,msg,params);
    }

    @Override
    public void trace(String msg, Object... args) {
        if(!isTraceEnabled())
            return ;

        // toMap(args) is evaluated before writeMap is entered and is not on the stack then, so the
        // caller frame depth used for LONG headers matches the map overloads.
        writeMap(Level.TRACE,msg,toMap(args));
    }

    @Override
    public void debug(String msg, Object... args) {
        if(!isDebugEnabled())
            return ;

        writeMap(Level.DEBUG,msg,toMap(args));
    }

    @Override
    public void info(String msg, Object... args) {
        if(!isInfoEnabled())
            return ;
        writeMap(Level.INFO,msg,toMap(args));
    }

    @Override
    public void warn(String msg, Object... args) {
        if(!isWarnEnabled())
            return ;
        writeMap(Level.WARN,msg,toMap(args));
    }

    @Override
    public void error(String msg, Object... args) {
        if(!isErrorEnabled())
            return ;

        writeMap(Level.ERROR,msg,toMap(args));
    }

    private void writeMap(Level level,String msg, HashMap<?,?> params){
        HeaderType type = getHeaderType();

        // Nulls are replaced so the line can still be built: msg becomes "_undef" and level
        // becomes DEBUG.
        if(msg == null)
            msg = "_undef";

        if(level == null)
            level = Level.DEBUG;

        StringBuilder sb = new StringBuilder();
        //日志级别
        sb.append("[").append(level.toString()).append("]");
        //时间点
        sb.append("[").append(formatTimestamp(new Date())).append("]");

        if(type == HeaderType.LONG) {
            // Frame 0 is writeMap and frame 1 is the public level method such as info, so frame 2
            // is the code that called the logger.
            StackTraceElement callerStackTraceElement = new Throwable().getStackTrace()[2];
            sb.append("[")
                    .append(callerStackTraceElement.getFileName())
                    .append(":")
                    .append(callerStackTraceElement.getLineNumber())
                    .append(":")
                    .append(callerStackTraceElement.getClassName())
                    .append(":")
                    .append(callerStackTraceElement.getMethodName())
                    .append("]");
        }

        sb.append(" ");
        sb.append(msg);

        // A missing or empty map still appends "||_msg=null"; otherwise entries follow HashMap
        // order, e.g. {uid=5} adds "||uid=5".
        if(params == null || params.isEmpty()){
            sb.append("||").append("_msg=").append("null");
        }
        else {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                sb.append("||").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        String msg1 = sb.toString();
        if(level.level >= logLevel.level){
            LogWriter.enqueue(msg1);
        }

        // Unlike the file path, the logcat mirror has no level test here and relies on the public
        // methods' guards.
        if(LogDispatcher.isLogcatEnabled()) {
            switch (level) {
                case DEBUG:
                    Log.d(getTag(), msg1);
                    break;
                case TRACE:
                    Log.v(getTag(), msg1);
                    break;
                case INFO:
                    Log.i(getTag(), msg1);
                    break;
                case WARN:
                    Log.w(getTag(), msg1);
                    break;
                case ERROR:
                    Log.e(getTag(), msg1);
                    break;
                default:
                    break;
            }
        }
    }

}
