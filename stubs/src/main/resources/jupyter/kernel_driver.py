# Stand-in for the host's kernel: runs each {"code": ...} line in one namespace, answers a JSON line of outputs.
import ast, io, json, os, sys, traceback

channel, requests, sys.stdin = os.fdopen(os.dup(1), "w"), sys.stdin, io.StringIO()
os.dup2(2, 1)
namespace, count = {"__name__": "__main__"}, 0


def run(code):
    global count
    count += 1
    out, err, value, error = io.StringIO(), io.StringIO(), None, None
    sys.stdout, sys.stderr = out, err
    try:
        tree = ast.parse(code)
        last = tree.body.pop() if tree.body and isinstance(tree.body[-1], ast.Expr) else None
        exec(compile(tree, "<cell>", "exec"), namespace)
        if last:
            value = eval(compile(ast.Expression(last.value), "<cell>", "eval"), namespace)
    except BaseException as e:
        error = e
    sys.stdout, sys.stderr = sys.__stdout__, sys.__stderr__
    outputs = [{"output_type": "stream", "name": n, "text": s.getvalue()} for n, s in (("stdout", out), ("stderr", err)) if s.getvalue()]
    if error:
        outputs.append({"output_type": "error", "ename": type(error).__name__, "evalue": str(error),
                        "traceback": traceback.format_exception(type(error), error, error.__traceback__)})
    elif value is not None:
        namespace["_"] = value
        text = value.to_string() if type(value).__name__ == "DataFrame" else repr(value)
        outputs.append({"output_type": "execute_result", "execution_count": count, "data": {"text/plain": text}, "metadata": {}})
    return outputs


for line in iter(requests.readline, ""):
    channel.write(json.dumps(run(json.loads(line)["code"]), default=str) + "\n")
    channel.flush()
