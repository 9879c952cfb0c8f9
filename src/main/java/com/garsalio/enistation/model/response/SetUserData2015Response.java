/*
 * Reads the reply to a user-data update: "result" maps to the nested Result, which extends Error
 * and holds a Set with userId, otp, parametro, des_errore_param and the arrayErrori strings. Each
 * level ignores unknown keys. The three toString methods nest, so printing the outer object shows
 * the whole tree.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;
import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetUserData2015Response implements Serializable {

    @JsonProperty
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Relies on Result.toString, giving for example
     * SetUserData2015Response{result=Result{set=null}} when no set was sent; a null result prints
     * as result=null.
     */
    @Override
    public String toString() {
        return "SetUserData2015Response{" +
            "result=" + result +
            '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result extends Error implements Serializable {

        @JsonProperty
        private Set set;

        public Set getSet() {
            return set;
        }

        public void setSet(Set set) {
            this.set = set;
        }

        /**
         * Prints only set; nothing inherited from Error appears in the output.
         */
        @Override
        public String toString() {
            return "Result{" +
                "set=" + set +
                '}';
        }
    }

    /**
     * Within this file the name Set means this nested class, so java.util.Set would need its full
     * name here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Set implements Serializable {

        @JsonProperty
        private String[] arrayErrori;

        @JsonProperty
        private String des_errore_param;

        @JsonProperty
        private String otp;

        @JsonProperty
        private String parametro;

        @JsonProperty
        private String userId;

        public String[] getArrayErrori() {
            return arrayErrori;
        }

        public String getDes_errore_param() {
            return des_errore_param;
        }

        public String getOtp() {
            return otp;
        }

        public String getParametro() {
            return parametro;
        }

        public String getUserId() {
            return userId;
        }

        public void setArrayErrori(
            String[] arrayErrori) {
            this.arrayErrori = arrayErrori;
        }

        public void setDes_errore_param(
            String des_errore_param) {
            this.des_errore_param = des_errore_param;
        }

        public void setOtp(String otp) {
            this.otp = otp;
        }

        public void setParametro(String parametro) {
            this.parametro = parametro;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Quotes string fields, so a null shows as 'null'. arrayErrori goes through
         * Arrays.toString, printing [a, b] for two entries and null for a missing array.
         */
        @Override
        public String toString() {
            return "Set{" +
                "userId='" + userId + '\'' +
                ", otp='" + otp + '\'' +
                ", arrayErrori=" + Arrays.toString(arrayErrori) +
                ", parametro='" + parametro + '\'' +
                ", des_errore_param='" + des_errore_param + '\'' +
                '}';
        }
    }
}
