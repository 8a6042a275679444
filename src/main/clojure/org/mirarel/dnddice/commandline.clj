(ns org.mirarel.dnddice.commandline
  "Rolls the dice expressions given on the command line; the Java class
  org.mirarel.dnddice.commandline loads this namespace and calls -main."
  (:require [clojure.string :as string]))

(defn- roll
  "Rolls an expression NdM, NdM+K or NdM-K (N left out means 1) and returns its
  line, such as \"2d6+3: 4 1 = 8\"; nil when it is not such an expression."
  [expression]
  (when-let [[_ n m k] (re-matches #"(\d*)[dD](\d+)([+-]\d+)?" expression)]
    (let [sides (parse-long m)]
      (when (pos? sides)
        (let [dice (repeatedly (if (empty? n) 1 (parse-long n)) #(inc (rand-int sides)))]
          (str expression ": " (string/join " " dice)
               " = " (+ (reduce + dice) (if k (parse-long k) 0))))))))

(defn -main
  "Prints a line for each dice expression in args, or the usage when there are none."
  [& args]
  (if (empty? args)
    (println "Usage: commandline [N]dM[+K|-K] ...  (for example: 2d6+3 d20)")
    (doseq [arg args]
      (if-let [line (roll arg)]
        (println line)
        (binding [*out* *err*]
          (println "Not a dice expression:" arg))))))
