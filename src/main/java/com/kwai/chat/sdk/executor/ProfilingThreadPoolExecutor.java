/*
 * Thread pool that times each task and reports slow ones through AsyncTaskExecutor. beforeExecute
 * builds a text description of the task by walking its object graph, measures how long that walk
 * took, and stores both in a per-thread TaskInfo. afterExecute reads that TaskInfo back on the
 * same worker thread. It reports when the task ran 10 s or more, or when building the description
 * took 200 ms or more. The ThreadLocal is set only by beforeExecute, so afterExecute relies on it
 * having run first for the same task.
 */
package com.kwai.chat.sdk.executor;

import io.reactivex.Observer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统计任务耗时的线程池, 任务执行超过10s 或者生成任务描述超过200ms 时上报
 */
public class ProfilingThreadPoolExecutor extends ThreadPoolExecutor {

    private ThreadLocal<TaskInfo> currentTask = new ThreadLocal<>();

    public ProfilingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * 生成任务提交者的名字.
     */
    public static String describeTaskSource(Object taskSource) {

        // Breadth-first walk starting from the task: it records each class name outside java.util
        // and io.reactivex, then queues non-static fields whose values are Runnable, Callable,
        // Observer, Observable, Consumer or Action. Objects are deduplicated by hashCode, so of
        // two distinct objects with equal hash codes only the first is visited.
        StringBuilder builder = new StringBuilder();

        List<String> taskNameList = new ArrayList<>();

        // 已经遍历过的对象
        HashSet<Integer> visitedHashSet = new HashSet<>();

        Queue<Object> queue = new LinkedBlockingQueue<>();
        // 从当前开始遍历
        queue.offer(taskSource);

        while (!queue.isEmpty()) {
            Object object = queue.poll();
            // Marking the polled object stops a field that points back to it from queuing it
            // again, which would otherwise loop forever on a cycle.
            visitedHashSet.add(object.hashCode());

            String className = object.getClass().getName();
            if (!className.startsWith("java.util") && !className.startsWith("io.reactivex")) {
                taskNameList.add(className);
            }

            // 收集field
            List<Field> fieldList = collectCallableFields(object.getClass(), object);
            for (Field field : fieldList) {
                if (Modifier.isStatic(field.getModifiers())) {
                    // 如果为静态属性，跳过静态属性的遍历
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(object);
                    if (value != null && !visitedHashSet.contains(value.hashCode())) {
                        visitedHashSet.add(value.hashCode());
                        queue.offer(value);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

        }

        // Unknown is returned when every visited class lies in java.util or io.reactivex.
        if (taskNameList.isEmpty()) {
            return "Unknown";
        }
        // 现在构造任务名字
        for (int i = taskNameList.size() - 1; i >= 0 ; i--) {
            builder.append(taskNameList.get(i)).append(' ');

            // 限制长度
            if (builder.length() >= 100) {
                break;
            }
        }

        return builder.toString();
    }

    /**
     * 扫描属性，收集Runnable|Callable的属性
     */
    private static List<Field> collectCallableFields(Class<?> clazz, Object object) {
        // Walks the class and all its superclasses, so inherited fields are included. Static
        // fields are collected here too, and the caller skips them.
        List<Field> fieldList = new ArrayList<>();

        Class<?> tempClass = clazz;
        while (tempClass != null) {
            Field[] declaredFields = tempClass.getDeclaredFields();
            for (Field field : declaredFields) {
                try {
                    field.setAccessible(true);
                    Object obj = field.get(object);
                    if (obj instanceof Runnable ||
                            obj instanceof Callable ||
                            obj instanceof Observer ||
                            obj instanceof Observable ||
                            obj instanceof Consumer ||
                            obj instanceof Action) {
                        fieldList.add(field);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            tempClass = tempClass.getSuperclass();
        }
        return fieldList;
    }


    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // 开始做统计
        long start = System.currentTimeMillis();
        // 此函数如果很耗时也需要去掉
        String description = describeTaskSource(r);

        long now = System.currentTimeMillis();
        long cost = now - start;
        // TaskInfo stamps its start time in its constructor, after the description is built, so
        // the later run-time measure excludes the description cost.
        TaskInfo taskInfo = new TaskInfo(description, t.getName(), cost);

        currentTask.set(taskInfo);
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // 结束统计
        TaskInfo taskInfo = currentTask.get();
        long now = System.currentTimeMillis();
        // Wall-clock milliseconds from TaskInfo creation to the end of the task.
        long cost = now - taskInfo.startTime;
        // 执行超过10s, 或者生成任务描述超过200ms的
        if (cost >= 10 * 1000 || taskInfo.costMillis >= 200) {
            // Both durations are narrowed to int for the report.
            AsyncTaskExecutor.getInstance().reportSlowTask(taskInfo.taskDescription, taskInfo.threadName, (int) taskInfo.costMillis, (int) cost);
        }
    }
}
