/*
 * Standalone class with a main entry point plus static helpers. main prints sample values, and
 * inRange tests whether a start time in seconds plus a number of days is still ahead. The test
 * methods pass lambdas through small functional interfaces, and runThread spawns three nested
 * levels of threads that share one lock to increment a counter.
 */
package com.selrero.main.java_run;

import java.util.Date;

public class Run {


    /**
     * Changed only inside blocks synchronized on object, which keeps count++ from losing updates;
     * volatile alone would not.
     */
    public static volatile int count;
    public static Object object = new Object();

    public static void main(String[] arg) {
        String s = String.valueOf(false);
        System.out.println(s);

        String refuse = "refuse";


        System.out.println(refuse);

        byte[] refuse_byte = refuse.getBytes();

        // Printing a byte array directly shows its type and identity hash, not the bytes.
        System.out.println(refuse_byte);

    }


    /**
     * @param start_time unit second
     */
    public static boolean inRange(int timeRange, String start_time) {
        long now = new Date().getTime();
        // Parsed as seconds and converted to milliseconds; a null or non-numeric string throws
        // NumberFormatException.
        long start = Long.parseLong(start_time) * 1000L;

        // The long factor makes the product a long, so large day counts avoid int overflow.
        // timeRange 3 adds 259,200,000 ms.
        start = start + timeRange * ((long) 1000 * 60 * 60 * 24);

        // True while the end of the range lies after the current time.
        return start > now;


    }

    public static void p(String s) {
        System.out.println(s);
    }

    /**
     * 匿名内部类2.0
     */

    public interface IPerson {
        void personMethod();
    }

    public interface IPerson2 {
        void say(String content,int age);
    }

    public static void test2(IPerson person) {

        person.personMethod();
    }

    public interface LambdaInterface {
        void say(int age,String content);
    }

    public static void test2(){
        // type 1
        IPerson iPerson = ()-> System.out.println("1111111");

        // type 2
        IPerson2 iPerson2 = (String c,int age)->{
            System.out.println("content :: " + c);
            System.out.println("age :: " + age);
        };
        // Feeds "哈哈哈" and 32 to the IPerson2 lambda, which prints both.
        test3(iPerson2);
        test2(()-> System.out.println("1111111"));
    }

    public static void test3(IPerson2 person_2){
        person_2.say("哈哈哈",32);
    }

    public static  void say(String content) {
        System.out.println(content + "   内容");
    }

    /**
     * Returns right after starting the outer threads without waiting for them.
     */
    public static void runThread() {

        int i = 0;

        // Ten outer threads each start ten middle threads, which each start ten inner threads, so
        // 1,000 increments follow once all have run.
        while (i < 10) {
            // Each thread is started while its starter holds object, so it blocks until the
            // starter releases the lock. Every run sleeps 10 ms holding that lock, so threads work
            // one at a time.
            synchronized (object) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (object) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            int i1 = 0;
                            while (i1 < 10) {

                                // The lock is reentrant, so a middle thread starts all ten inner
                                // threads before any of them can run.
                                synchronized (object) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (object) {
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                                int i2 = 0;

                                                while (i2 < 10) {
                                                    synchronized (object) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                synchronized (object) {

                                                                    try {
                                                                        Thread.sleep(10);
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    count++;

                                                                    System.out.println("thread count = : " + count);
                                                                }
                                                            }
                                                        }).start();
                                                        i2++;
                                                    }
                                                }
                                            }
                                        }
                                    }).start();
                                    i1++;
                                }


                            }
                        }
                    }
                }).start();
                i++;
            }
        }


    }

}
