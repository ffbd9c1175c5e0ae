/*
 * The host of the app here: Robolectric stands in for an Android device. This runner starts the
 * stand-in dispatch server (stubs/server) before the app, and keeps the server's classes out of
 * Robolectric's sandbox, so that the app (inside) and the server (outside) share one server state.
 */
package stubs.host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import stubs.server.StubServer;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * As on a device: the manifest's content providers (Firebase's init provider) start before the app,
     * and Retrofit sees the Android VM, so it delivers its callbacks on the main thread.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Each test is a process of its own, as each start of the app on a device: a sandbox (class loader)
     * per test method, so the app's static state (App.started, the attached RIBs, ...) starts afresh.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquireClass("stubs.host.Process$" + method.getDeclaringClass().getName() + "$" + method.getName())
                .build();
    }

    /** The test's process ends: the app stops (its socket to the server closes). */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> app = Class.forName("ru.aldera.hivetaxidriverapp.App", true, bootstrappedMethod.getDeclaringClass().getClassLoader());
            Object instance = app.getField("instance").get(null);
            if (instance != null) app.getMethod("stop").invoke(instance);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("app did not stop: " + e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
