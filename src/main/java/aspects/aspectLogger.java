/*
 * Prints the @Path values of JAX-RS resource methods as they run, and logs every call to a method
 * named get. The three @Path pointcuts split method executions by where @Path sits: on the method
 * only, on the class only, or on both, so at most one of them matches. A single instance is built
 * when the class initializes and is handed out by aspectOf.
 */
package aspects;

import javax.ws.rs.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class aspectLogger {
	
	/**
	 * The root logger is used, so GET lines follow the root configuration at error level.
	 */
	Logger logger = LogManager.getRootLogger();
	private static Throwable initFailureCause;
	public static aspectLogger perSingletonInstance;

	static {
		try {
			postClinit();
		} catch (Throwable e) {
			// Catching here keeps class loading from failing; aspectOf reports this cause instead.
			initFailureCause = e;
		}
	}

	aspectLogger() {}

	// Methods annotated with @Path whose class is not
	@Pointcut(value = "(execution(* *(..)) && (@annotation(path) && !@within(javax.ws.rs.Path)))", argNames = "path")
	void pathMethod(Path path) {}
	
	// Methods of a @Path class that carry no @Path of their own
	@Pointcut(value = "(execution(* *(..)) && (@within(path) && !@annotation(javax.ws.rs.Path)))", argNames = "path")
	void pathClass(Path path) {}
	
	// Methods annotated with @Path inside a @Path class
	@Pointcut(value = "(execution(* *(..)) && (@annotation(methodPath) && @within(classPath)))", argNames = "methodPath,classPath")
	void pathBoth(Path methodPath, Path classPath) {}
	
	/**
	 * Matches call sites of any method named get, with any arguments, on any type.
	 */
	@Pointcut(value = "call(* get(..))", argNames = "")
	void getCall() {}

	@Before(value = "pathMethod(path)", argNames = "path")
	public void logPathMethod(Path path) {
		System.out.println(path.value());
	}
	
	@Before(value = "pathClass(path)", argNames = "path")
	public void logPathClass(Path path) {
		System.out.println(path.value());
	}
	
	@Before(value = "pathBoth(methodPath, classPath)", argNames = "methodPath,classPath")
	public void logPathBoth(Path methodPath, Path classPath) {
		// The method's path comes first, then the class's path, separated by one space.
		System.out.println(methodPath.value() + " " + classPath.value());
	}
	
	@Before(value = "getCall()", argNames = "")
	public void logGetCall(JoinPoint.StaticPart thisJoinPointStaticPart) {
		logger.error("GET" + thisJoinPointStaticPart.toString());
	}

	public static aspectLogger aspectOf() {
		// Null only when the constructor threw during static initialization.
		if (perSingletonInstance == null) {
			throw new NoAspectBoundException("aspects_aspectLogger", initFailureCause);
		}
		return perSingletonInstance;
	}

	public static boolean hasAspect() {
		return perSingletonInstance != null;
	}

	private static void postClinit() {
		perSingletonInstance = new aspectLogger();
	}
	
}
